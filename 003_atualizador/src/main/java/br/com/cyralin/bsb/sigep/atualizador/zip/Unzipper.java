package br.com.cyralin.bsb.sigep.atualizador.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Descompacta o arquivo de atualização.
 */
public class Unzipper {

    /**
     * Extrai os arquivos do zip diretamente no diretório informado (sem as pastas do zip).
     *
     * @param zip O arquivo ".zip".
     * @param diretorio O diretório de destino.
     * @throws IOException
     */
    public void extrairZip(File zip, File diretorio) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entradas = zipFile.entries();
            while (entradas.hasMoreElements()) {
                ZipEntry entrada = entradas.nextElement();
                if (!entrada.isDirectory()) {
                    File destino = new File(diretorio, new File(entrada.getName()).getName());
                    try (InputStream in = zipFile.getInputStream(entrada)) {
                        Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
