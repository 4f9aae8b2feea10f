package br.com.cyralin.bsb.sigep.proxy;

import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Aplica à JVM o proxy HTTP das configurações da sessão (http.proxySet, http.proxyHost,
 * http.proxyPort, http.proxyUser, http.proxyPassword) antes de cada chamada ao web service.
 */
public class ProxyConfiguracoes {

    /**
     * Com http.proxySet "true" e um host informado, liga o proxy para http e https e, havendo
     * usuário (que pode vir como DOMINIO\\usuario), responde com ele aos pedidos de autenticação do
     * proxy. Em qualquer outro caso, inclusive configurações ainda não carregadas (nulas), desliga o
     * proxy.
     */
    public void configurarProxy() {
        SessaoLogin sl = SessaoLogin.getInstancia();
        String host = sl.getHttpProxyHost();
        if ("true".equals(sl.getHttpProxySet()) && host != null && !host.trim().isEmpty()) {
            String porta = sl.getHttpProxyPort() == null ? "" : sl.getHttpProxyPort().trim();
            defineProxy("http", host.trim(), porta);
            defineProxy("https", host.trim(), porta);
            final String usuario = sl.getHttpProxyUser();
            final String senha = sl.getHttpProxyPassword() == null ? "" : sl.getHttpProxyPassword();
            if (usuario != null && !usuario.isEmpty()) {
                Authenticator.setDefault(new Authenticator() {

                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (getRequestorType() == RequestorType.PROXY) {
                            return new PasswordAuthentication(usuario, senha.toCharArray());
                        }
                        return null;
                    }
                });
            } else {
                Authenticator.setDefault(null);
            }
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            Authenticator.setDefault(null);
        }
    }

    private void defineProxy(String protocolo, String host, String porta) {
        System.setProperty(protocolo + ".proxyHost", host);
        if (porta.isEmpty()) {
            System.clearProperty(protocolo + ".proxyPort");
        } else {
            System.setProperty(protocolo + ".proxyPort", porta);
        }
    }
}
