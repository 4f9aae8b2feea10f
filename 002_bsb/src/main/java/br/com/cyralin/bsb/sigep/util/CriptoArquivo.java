package br.com.cyralin.bsb.sigep.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra e decifra arquivos do diretório de execução (o Sigep.properties), com a chave do próprio
 * formato do arquivo. Cifrar "nome" grava "nome.des"; decifrar "nome.des" grava "nome" e mantém o
 * ".des".
 */
public class CriptoArquivo {

    private static final byte[] CHAVE = "SigepCfg".getBytes(StandardCharsets.US_ASCII);

    public void criptografarArquivo(String nomeArquivo) throws IOException {
        processa(Cipher.ENCRYPT_MODE, new File(nomeArquivo), new File(nomeArquivo + ".des"));
    }

    public void descriptografarArquivo(String nomeArquivo) throws IOException {
        processa(Cipher.DECRYPT_MODE, new File(nomeArquivo),
                new File(nomeArquivo.substring(0, nomeArquivo.length() - ".des".length())));
    }

    private void processa(int modo, File origem, File destino) throws IOException {
        try {
            Cipher cifra = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cifra.init(modo, new SecretKeySpec(CHAVE, "DES"));
            Files.write(destino.toPath(), cifra.doFinal(Files.readAllBytes(origem.toPath())));
        } catch (GeneralSecurityException ex) {
            throw new IOException("Arquivo " + origem.getName() + " não pôde ser processado: " + ex.getMessage(), ex);
        }
    }
}
