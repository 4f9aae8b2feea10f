package br.com.cyralin.bsb.sigep.backup.dao;

import br.com.cyralin.bsb.sigep.util.ConexaoBanco;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupDAO implements IBackupDAO {

    /**
     * Created eagerly when the class loads, so the synchronized getter only returns it.
     */
    private static final IBackupDAO INSTANCIA = new BackupDAO();

    /** Construtor privativo, para assegurar o padrão Singleton */
    private BackupDAO() {
    }

    /**
     * Interface pública para obter a instância do serviço
     * @return IBackupDAO: interface
     */
    public static synchronized IBackupDAO getInstancia() {
        return INSTANCIA;
    }

    /**
     * Executar o backup do banco de dados.
     * @param caminhoDirDestino: Diretório de destino
     * @return boolean
     */
    @Override
    public boolean executarBackupBanco(String caminhoDirDestino) {
        CallableStatement cs = null;
        try {
            // Obtem a conexão.
            Connection con = ConexaoBanco.getInstancia().getConexao(SigepMapaBanco.getMapa());
            // Chama o procedimento de backup on-line.
            cs = con.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
            cs.setString(1, caminhoDirDestino);
            cs.execute();
            // True only when the call completed without throwing.
            return true;
        } catch (Exception e) {
            Logger.getLogger(BackupDAO.class.getName()).log(Level.SEVERE, null, e);
            // Every failure, SQL or connection, is logged and becomes false for the caller.
            return false;
        } finally {
            // Only the statement is closed here. The connection is left open, and errors on close
            // are ignored.
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                }
            }
        }
    }
}
