package br.com.cyralin.bsb.sigep.atualizador.util;

import br.com.cyralin.bsb.sigep.atualizador.exceptions.AtualizacaoException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe de utilitário referente à ações envolvendo arquivos.
 * 
 */
public class ArquivoUtils {

    /**
     * Mover um arquivo
     *
     * @param caminhoArquivo O caminho para o arquivo.
     * @param diretorioDestino O caminho para o diretório de destino.
     * @throws br.com.cyralin.bsb.sigep.atualizador.exceptions.AtualizacaoException
     *
     */
    public void moverArquivo(String caminhoArquivo, String diretorioDestino) throws AtualizacaoException {
        File arquivo = new File(caminhoArquivo);
        File diretorio = new File(diretorioDestino);

        // The source must be a regular file and the destination an existing directory; the file
        // keeps its name.
        if (arquivo.isFile()) {
            if (diretorio.isDirectory()) {
                // renameTo signals failure by returning false rather than throwing, so the result
                // must be checked.
                if (!arquivo.renameTo(new File(diretorio, arquivo.getName()))) {
                    throw new AtualizacaoException("Não foi possível mover o arquivo " + caminhoArquivo + " para " + diretorioDestino);
                } else {
                    String[] parametros = {caminhoArquivo, diretorioDestino};
                    Logger.getLogger(ArquivoUtils.class.getName()).log(Level.INFO, "Arquivo {0} movido para {1}.", parametros);
                }
            } else {
                throw new AtualizacaoException(diretorioDestino + "não é um diretório.");
            }
        } else {
            throw new AtualizacaoException(caminhoArquivo + " não é um arquivo.");
        }
    }

    /**
     * Apagar o arquivo especificado.
     *
     * @param caminhoArquivo O caminho completo.
     * @throws AtualizacaoException
     */
    public void apagarArquivo(String caminhoArquivo) throws AtualizacaoException {
        File arquivo = new File(caminhoArquivo);

        // Directories and missing paths are rejected rather than ignored.
        if (arquivo.isFile()) {
            if (!arquivo.delete()) {
                throw new AtualizacaoException("Não foi possível apagar o arquivo " + caminhoArquivo);
            } else {
                Logger.getLogger(ArquivoUtils.class.getName()).log(Level.INFO, "Arquivo {0} apagado com sucesso.", caminhoArquivo);
            }
        } else {
            throw new AtualizacaoException(caminhoArquivo + " não é um arquivo.");
        }
    }

    /**
     * Apagar um diretório, esvaziando-o.
     *
     * @param caminhoDiretorio O caminho para o diretório
     * @throws AtualizacaoException
     */
    public void apagarDiretorio(String caminhoDiretorio) throws AtualizacaoException {
        // Contents go first because File.delete removes only empty directories.
        limparDiretorio(caminhoDiretorio);

        File diretorio = new File(caminhoDiretorio);

        if (!diretorio.delete()) {
            throw new AtualizacaoException("Não foi possível apagar o diretório " + caminhoDiretorio);
        } else {
            Logger.getLogger(ArquivoUtils.class.getName()).log(Level.INFO, "Diretório {0} apagado com sucesso.", caminhoDiretorio);
        }
    }

    /**
     * Apaga todos os arquivos no diretório, (não o diretório em si), mantendo-o
     * vazio.
     *
     * @param caminhoDiretorio O caminho para o diretório
     * @throws AtualizacaoException
     */
    public void limparDiretorio(String caminhoDiretorio) throws AtualizacaoException {
        File diretorio = new File(caminhoDiretorio);

        if (diretorio.isDirectory()) {

            File[] arquivosDiretorio = diretorio.listFiles();

            // Nothing is rolled back: entries removed before a failure stay removed.
            for (int i = 0; i < arquivosDiretorio.length; i++) {
                File arquivo = arquivosDiretorio[i];

                if (arquivo.isDirectory()) {
                    // Subdirectories are emptied recursively and then deleted themselves.
                    apagarDiretorio(arquivo.getPath());
                } else {
                    if (!arquivo.delete()) {
                        throw new AtualizacaoException("Não foi possível apagar o arquivo " + arquivo);
                    }
                }
            }
            Logger.getLogger(ArquivoUtils.class.getName()).log(Level.INFO, "Diretório {0} limpado com sucesso.", caminhoDiretorio);
        } else {
            throw new AtualizacaoException(caminhoDiretorio + " não é um diretório.");
        }
    }
}
