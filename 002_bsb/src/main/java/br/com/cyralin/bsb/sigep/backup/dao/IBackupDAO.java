package br.com.cyralin.bsb.sigep.backup.dao;

/**
 * Failure is reported as false rather than as an exception.
 */
public interface IBackupDAO {

	/**
	 * Executar o backup do banco de dados.
	 * 
         * @param caminhoDirDestino: Diretório de destino
         * @return boolean
	 */
	public boolean executarBackupBanco(String caminhoDirDestino);
}
