package br.com.cyralin.bsb.sigep.backup.servico;

import br.com.cyralin.bsb.sigep.backup.dao.BackupDAO;
import br.com.cyralin.bsb.sigep.util.SistemaArquivos;
import br.com.cyralin.bsb.sigep.util.Zip;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupServico implements IBackupServico {

    private static final String CAMINHO_TMP = "./tmp"; //Diretório temporário
    private static final IBackupServico INSTANCIA = new BackupServico();

    /**
     * Construtor privativo, para assegurar o padrão Singleton
     */
    private BackupServico() {
    }

    /**
     * Interface pública para obter a instância do serviço
     * @return IBackupServico: interface
     */
    public static synchronized IBackupServico getInstancia() {
        return INSTANCIA;
    }

    /**
     * Executar o backup do banco de dados.
     * @param caminhoDirBackup: Diretório de backup
     * @return String
     */
    @Override
    public String executar(String caminhoDirBackup) {

        boolean arqZipGerado = false;

        //Criando diretório temporário
        File dirTemp = new File(CAMINHO_TMP);
        // Stale content from an earlier run is removed, so only this backup ends up in the zip.
        if (dirTemp.exists()) {
            //Excluido o diretório temporário caso exista
            SistemaArquivos.excluirDiretorio(dirTemp);
        }
        dirTemp.mkdir();

        // The absolute path ties the backup target to this JVM's working directory, where "./tmp"
        // was created.
        if (BackupDAO.getInstancia().executarBackupBanco(dirTemp.getAbsolutePath())) {

            File dirBackup = new File(caminhoDirBackup);
            if (!dirBackup.exists()) {
                dirBackup.mkdirs();
            }

            // Millisecond timestamp names sort in time order. Two runs within the same millisecond
            // would produce the same name.
            String nomeArqZip = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".zip";
            File arqZip = new File(caminhoDirBackup, nomeArqZip);

            try {
                // "db_sigep" must match the directory the database backup creates under the
                // temporary directory.
                arqZipGerado = Zip.compactarDiretorio(new File(dirTemp, "db_sigep"), arqZip.getAbsolutePath());
            } catch (Exception e) {
                Logger.getLogger(BackupServico.class.getName()).log(Level.SEVERE, "Erro ao compactar o Banco de Dados", e);
            }

            // The temporary directory is removed whether or not zipping succeeded.
            if (dirTemp.exists()) {
                //Excluido o diretório temporário após a cópia do banco de dados
                try {
                    SistemaArquivos.excluirDiretorio(dirTemp);
                } catch (Exception e) {
                    Logger.getLogger(BackupServico.class.getName()).log(Level.SEVERE, "Erro ao excluir o arquivo temporário", e);
                }
            }

            // Both the flag and the file's existence must hold before the name is returned.
            if (arqZipGerado && arqZip.exists()) {
                return nomeArqZip;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
