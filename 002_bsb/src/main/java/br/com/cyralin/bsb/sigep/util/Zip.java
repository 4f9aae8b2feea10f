/*
 * Writes a directory tree into a zip file. compactarDiretorio opens the output and computes a base
 * prefix, and adicionarFile recurses through subdirectories, adding one entry per regular file.
 * Every failure is logged and reported as false, and a partly written zip file may be left behind.
 */
package br.com.cyralin.bsb.sigep.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip {

    static final int TAMANHO_BUFFER = 4096;

    public static boolean compactarDiretorio(File dir, String caminhoArqZip) {

        try {

            FileOutputStream destino = new FileOutputStream(new File(caminhoArqZip));
            
            ZipOutputStream saida = new ZipOutputStream(new BufferedOutputStream(destino));

            // The base prefix is the absolute path up to and including the last separator, so
            // entry names start with the directory's own name. Example: dir /home/u/dados gives
            // baseName "/home/u/", and /home/u/dados/a/b.txt becomes "dados/a/b.txt".
            int len = dir.getAbsolutePath().lastIndexOf(File.separator);
            String baseName = dir.getAbsolutePath().substring(0, len + 1);

            try {
                adicionarFile(dir, saida, baseName);
            } finally {
                // Closing the zip stream writes the zip's central directory and closes the file
                // stream beneath it, and it runs even when adding files fails.
                saida.close();
            }

            return true;

        } catch (FileNotFoundException ex) {
            Logger.getLogger(Zip.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (IOException ex) {
            Logger.getLogger(Zip.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } catch (Exception e) {
            Logger.getLogger(Zip.class.getName()).log(Level.SEVERE, null, e);
            return false;
        }
    }

    private static void adicionarFile(File dir,
            ZipOutputStream saida, String baseName) throws Exception {

        byte[] dados = new byte[TAMANHO_BUFFER];

        int cont = 0;

        // Only files create entries, so empty subdirectories do not appear in the zip. If
        // listFiles returns null, the loop throws, and the generic catch above handles it.
        for (File arq : dir.listFiles()) {

            if (arq.isDirectory()) {
                adicionarFile(arq, saida, baseName);
            } else {
                FileInputStream streamDeEntrada = new FileInputStream(arq);

                BufferedInputStream origem = new BufferedInputStream(
                        streamDeEntrada, TAMANHO_BUFFER);

                try {
                    ZipEntry entry = new ZipEntry(
                            arq.getAbsolutePath().substring(baseName.length()));

                    saida.putNextEntry(entry);
                    while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) {
                        saida.write(dados, 0, cont);
                    }
                } finally {
                    // The input is closed even if writing fails, but closeEntry runs only after a
                    // complete copy.
                    origem.close();
                }
                saida.closeEntry();
            }
        }
    }
    
}
