package br.com.cyralin.bsb.sigep.backup.servico;

/**
 * Returns only the zip file name inside the given directory, or null when the backup or the
 * compression failed.
 */
public interface IBackupServico {

    /**
     * Executar o backup do banco de dados.
     * 
     * @return String
     */

	public String executar(String caminhoDirBackup);
}
