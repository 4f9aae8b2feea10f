package br.com.cyralin.bsb.sigep.seguranca;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Verificação dos certificados do servidor do web service. Usa os certificados do arquivo
 * ./certificados (keystore JKS, senha changeit) quando ele existe; senão, os certificados
 * confiáveis da própria JVM. Um certificado que não seja confiável é sempre recusado.
 */
public class TrustManagerSigep implements X509TrustManager {

    private static final String ARQUIVO_CERTIFICADOS = "./certificados";
    private static final String SENHA_CERTIFICADOS = "changeit";

    private final X509TrustManager trustManager;

    public TrustManagerSigep() throws Exception {
        KeyStore certificados = null;
        File arquivo = new File(ARQUIVO_CERTIFICADOS);
        if (arquivo.isFile()) {
            certificados = KeyStore.getInstance("JKS");
            FileInputStream in = new FileInputStream(arquivo);
            try {
                certificados.load(in, SENHA_CERTIFICADOS.toCharArray());
            } finally {
                in.close();
            }
        }
        // Com null a fábrica carrega os certificados confiáveis padrão da JVM.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(certificados);
        X509TrustManager encontrado = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                encontrado = (X509TrustManager) tm;
                break;
            }
        }
        if (encontrado == null) {
            throw new Exception("Nenhum verificador de certificados X509 disponível.");
        }
        trustManager = encontrado;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
