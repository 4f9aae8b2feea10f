package br.com.cyralin.bsb.sigep.atualizador.app;

import br.com.cyralin.bsb.sigep.atualizador.enums.TipoAtualizacao;
import br.com.cyralin.bsb.sigep.atualizador.exceptions.AtualizacaoException;
import br.com.cyralin.bsb.sigep.atualizador.util.ArquivoUtils;
import br.com.cyralin.bsb.sigep.atualizador.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.atualizador.util.XMLUtils;
import br.com.cyralin.bsb.sigep.atualizador.xml.model.Arquivo;
import br.com.cyralin.bsb.sigep.atualizador.xml.model.Atualizacao;
import br.com.cyralin.bsb.sigep.atualizador.zip.Unzipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipException;

import javax.swing.UIManager;

/**
 * Applies the update package in the update folder under the working directory, then relaunches
 * Sigep.jar and exits.
 */
public class Atualizador {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        try {
            // Seta para o padrão do sistema operacional
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        }

        DialogoAguarde da = new DialogoAguarde("Atualizando o Sigep...\nO Sistema será reiniciado automaticamente.");
        da.sopro();

        // Declara o diretório local de instalação, o qual é 
        // o diretório de trabalho atual (sem o "." final).
        String pathLocalPadrao = new File(".").getAbsolutePath();
        // Drops the trailing "." but keeps the separator, so "C:\sigep\." becomes "C:\sigep\" and
        // names can be appended directly.
        String pathLocalInstalacao = pathLocalPadrao.substring(0, pathLocalPadrao.length() - 1);

        // Declara o caminho para o diretório de atualizações
        String pathUpdate = pathLocalInstalacao + "update" + File.separator;

        // Declara o arquivo de atualização
        File arquivoUpdate = new File(pathUpdate + "arquivoupdate.zip");

        // Descompactador do arquivo ".zip"
        Unzipper unzip = new Unzipper();

        // Caminho para o diretorio onde o arquivoupdate será descompactado.
        File diretorioUpdate = new File(pathUpdate);

        // Descompacta o arquivo de atualização
        try {
            // The zip is extracted into its own folder, so update.xml and the new files sit beside
            // it until that folder is cleared.
            unzip.extrairZip(arquivoUpdate, diretorioUpdate);

            // Espera para garantir a descompactação do arquivo
            Thread.sleep(5000);

            // Obtem as informações sobre os arquivos que devem sofrer atualização ou
            // remoção ou criação.
            XMLUtils xmlUtils = new XMLUtils();
            Atualizacao atualizacao = xmlUtils.lerXml(pathUpdate + "update.xml");

            // Fazer a atualização, a remoção ou a criação
            ArquivoUtils arquivoUtils = new ArquivoUtils();
            for (Arquivo arquivo : atualizacao.getArquivos()) {
                // Any type other than NOVO_ARQUIVO or REMOVER_ARQUIVO is a replacement: delete the
                // installed file, then move the new one in.
                if (arquivo.getTipo_atualizacao().equals(TipoAtualizacao.NOVO_ARQUIVO)) {
                    // Criar o diretório de destino antes de mover.
                    File localArquivoNovo = new File(caminhoDentroDe(pathLocalInstalacao, arquivo.getDiretorio()));
                    if (!localArquivoNovo.exists()) {
                        // mkdir creates only the last directory level, so the parent must already
                        // exist.
                        localArquivoNovo.mkdir();
                    }
                    arquivoUtils.moverArquivo(caminhoDentroDe(pathUpdate, arquivo.getNome()), caminhoDentroDe(pathLocalInstalacao, arquivo.getDiretorio()));
                } else if (arquivo.getTipo_atualizacao().equals(TipoAtualizacao.REMOVER_ARQUIVO)) {
                    // Throws if the file is absent, which stops the remaining entries; entries
                    // already handled stay applied.
                    arquivoUtils.apagarArquivo(caminhoDentroDe(pathLocalInstalacao, arquivo.getDiretorio() + File.separator + arquivo.getNome()));
                } else {
                    arquivoUtils.apagarArquivo(caminhoDentroDe(pathLocalInstalacao, arquivo.getDiretorio() + File.separator + arquivo.getNome()));
                    arquivoUtils.moverArquivo(caminhoDentroDe(pathUpdate, arquivo.getNome()), caminhoDentroDe(pathLocalInstalacao, arquivo.getDiretorio()));
                }
            }

            // Espera para garantir que o arquivo fora movido.
            Thread.sleep(5000);

            // Limpar o diretório update
            arquivoUtils.limparDiretorio(pathUpdate);

            // Chama o Sigep.jar
            Runtime.getRuntime().exec(new String[]{System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-jar", "Sigep.jar"});
        } catch (ZipException ex) {
            da.close();
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InterruptedException ex) {
            da.close();
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            da.close();
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            da.close();
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        } catch (AtualizacaoException ex) {
            da.close();
            Logger.getLogger(Atualizador.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Failures are logged and fall through to here, so Sigep.jar is relaunched only when every
        // step succeeded.
        da.close();
        System.exit(0);
    }

    /**
     * Returns base + caminho unchanged, but only if it resolves inside base; ".." segments that
     * climb out raise AtualizacaoException.
     */
    private static String caminhoDentroDe(String base, String caminho) throws IOException, AtualizacaoException {
        String completo = base + caminho;
        File baseCanonica = new File(base).getCanonicalFile();
        File alvo = new File(completo).getCanonicalFile();
        // The added separator stops a sibling such as "C:\sigepX" from passing as inside
        // "C:\sigep".
        if (!alvo.equals(baseCanonica) && !alvo.getPath().startsWith(baseCanonica.getPath() + File.separator)) {
            throw new AtualizacaoException(completo + " está fora do diretório " + base);
        }
        return completo;
    }
}
