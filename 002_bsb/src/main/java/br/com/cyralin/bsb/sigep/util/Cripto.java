package br.com.cyralin.bsb.sigep.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gera a chave (hash de mão única) das senhas dos usuários. O login compara chaves, nunca senhas.
 */
public class Cripto {

    /**
     * SHA-256 do texto em UTF-8, em 64 caracteres hexadecimais minúsculos; null conta como "".
     */
    public static String geraChave(String texto) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((texto == null ? "" : texto).getBytes(StandardCharsets.UTF_8));
            StringBuilder chave = new StringBuilder();
            for (byte b : hash) {
                chave.append(String.format("%02x", b));
            }
            return chave.toString();
        } catch (NoSuchAlgorithmException ex) {
            // todo Java traz SHA-256
            throw new IllegalStateException(ex);
        }
    }
}
