package br.com.cyralin.bsb.sigep.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers for deleting and copying directory trees; every copy method reports failure as
 * false instead of throwing.
 */
public class SistemaArquivos {

    /**
     * Bytes read per call (16384). Callers copying many files can pass one buffer of their own so
     * it is not allocated again for each file.
     */
    private static final int TAMANHO_BUFFER = 16384; // 16KB

    public static boolean excluirDiretorio(String caminhoDir) {
        return excluirDiretorio(new File(caminhoDir));
    }

    /**
     * Deletes depth-first, because File.delete refuses a directory that still has entries. Results
     * of the child deletes are ignored, so the return value reflects only the delete of dir
     * itself.
     */
    public static boolean excluirDiretorio(File dir) {
        if (dir.exists()) {
            File[] arqs = dir.listFiles();
            for (int i = 0; i < arqs.length; i++) {
                if (arqs[i].isDirectory()) {
                    excluirDiretorio(arqs[i]);
                } else {
                    arqs[i].delete();
                }
            }
        }
        // Also reached when dir does not exist, and then delete returns false.
        return dir.delete();
    }

    public static boolean copiarDiretorio(String caminhoDirOrigem, String caminhoDirDestino) {
        return copiarDiretorio(new File(caminhoDirOrigem), new File(caminhoDirDestino));
    }

    public static boolean copiarDiretorio(File dirOrigem, File dirDestino) {
        return copiarDiretorio(dirOrigem, dirDestino, (byte[]) null, (String[]) null);
    }

    /**
     * Copia um diretório e o seu conteúdo para outro. A cópia dos arquivos é "byte-a-byte". Todos os diretórios de
     * destino são criados, inclusive o diretório final, que deve obrigatoriamente ainda não existir.
     *
     * @param dirOrigem diretório de origem (existente ou não existente)
     * @param dirDestino diretório de destino (não deve existir)
     * @param buffer buffer a ser usado nas operações de cópia dos arquivos; se <code>null</code>, um novo buffer será
     * criado (use isto quando você não copiar diretórios muito seguidamente)
     * @param filtro lista com o nomes de arquivos que <i>não</i> devem ser copiados (pode ser <code>null</code>)
     * @return <code>true</code> se a cópia foi bem-sucedida, e <code>false</code> se houve falha (neste caso, a cópia é
     * interrompida, e o que já tiver sido copiado não é removido).
     */
    public static boolean copiarDiretorio(File dirOrigem, File dirDestino, byte[] buffer, String[] filtro) {
        // A missing source counts as success because there is nothing to copy. An existing source
        // that is not a directory is a failure.
        if (dirOrigem == null) return false;
        if (!dirOrigem.exists()) return true;
        if (!dirOrigem.isDirectory()) return false;

        // mkdirs also creates any missing parents of the destination.
        if (dirDestino.exists()) {
            // o diretório de destino já existe
            return false;
        } else if (!dirDestino.mkdirs()) {
            // não é possível criar o diretório de destino
            return false;
        }

        // lista os arquivos
        String[] arqs = dirOrigem.list();
        // list() returns null on an I/O error. That case is handled like an empty directory and
        // returns true.
        if (arqs != null) {
            // copia todos os arquivos do diretório
            // cria o buffer se ele não foi passado
            if (buffer == null) buffer = new byte[TAMANHO_BUFFER];
            // The label lets the inner filter loop jump straight to the next source entry.
            proximoArquivo:
            for (int i = 0; i < arqs.length; i++) {
                String nomeArquivo = arqs[i];
                // verifica se deve copiar o arquivo
                if (filtro != null) {
                    // Only exact names match. The same filter is passed down the recursion, so it
                    // applies at every depth.
                    for (int j = 0; j < filtro.length; j++) {
                        if (nomeArquivo.equals(filtro[j])) {
                            // o arquivo não deve ser copiado
                            continue proximoArquivo;
                        }
                    }
                }
                File f = new File(dirOrigem, nomeArquivo);
                // Subdirectories reuse the same buffer. A failure at any depth aborts the whole
                // copy, and whatever was already copied stays.
                if (f.isDirectory()) {
                    // é um diretório, copia recursivamente
                    if (!copiarDiretorio(f, new File(dirDestino, nomeArquivo), buffer, filtro)) {
                        // não conseguiu criar o sub-diretório
                        return false;
                    }
                } else if (!copiarArquivo(f, new File(dirDestino, nomeArquivo), buffer)) {
                    // o arquivo não conseguiu ser copiado
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean copiarArquivo(File arqOrigem, File arqDestino) {
        return copiarArquivo(arqOrigem, arqDestino, (byte[]) null);
    }

    /**
     * Copia um arquivo de um local para outro. A cópia é "byte-a-byte".
     *
     * @param arqOrigem arquivo a ser copiado (deve existir)
     * @param arqDestino arquivo de destino (não deve existir)
     * @param buffer buffer a ser usado nas operações de cópia dos arquivos; se <code>null</code>, um novo buffer será
     * criado (use isto quando você não copiar arquivos muito seguidamente)
     * @return <code>true</code> se a cópia foi bem-sucedida, e <code>false</code> se houve falha (neste caso, a cópia é
     * interrompida, e o que já tiver sido copiado não é removido).
     */
    public static boolean copiarArquivo(File arqOrigem, File arqDestino, byte[] buffer) {

        // cria o buffer se ele não foi passado
        if (buffer == null) buffer = new byte[TAMANHO_BUFFER];
        FileInputStream streamOrigem = null;
        FileOutputStream streamDestino = null;

        try {
            streamOrigem = new FileInputStream(arqOrigem);
            streamDestino = new FileOutputStream(arqDestino);
            // read can return fewer bytes than the buffer length, so only bytesLidos bytes are
            // written each time.
            int bytesLidos = streamOrigem.read(buffer);
            while (bytesLidos != -1) {
                streamDestino.write(buffer, 0, bytesLidos);
                bytesLidos = streamOrigem.read(buffer);
            }
            // Each stream is set to null once closed so the finally block does not close it a
            // second time.
            streamOrigem.close();
            streamOrigem = null;
            // A failed sync also throws IOException and makes the copy return false.
            streamDestino.getFD().sync(); // aguarda a escrita total do arquivo
            streamDestino.close();
            streamDestino = null;
        } catch (IOException ex) {
            Logger.getLogger(SistemaArquivos.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } finally {
            // A stream is still non-null here only after an exception. Close errors are swallowed
            // so the result already decided stands.
            if (streamOrigem != null) {
                try {
                    streamOrigem.close();
                } catch (IOException e) {
                }
            }
            if (streamDestino != null) {
                try {
                    streamDestino.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }
}
