/*
 * Process-wide singleton that holds one JDBC Connection. The connection is opened lazily from a
 * JPA-style property map and opened again whenever the held one is closed; otherwise every caller
 * gets the same Connection.
 */
package br.com.cyralin.bsb.sigep.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

public class ConexaoBanco {

    private static ConexaoBanco instancia;
    private Connection conexao = null;

    private ConexaoBanco() {
    }

    /**
     * Synchronized so two threads calling at the same time cannot create two instances; getConexao
     * itself is not synchronized.
     */
    public static synchronized ConexaoBanco getInstancia() {
        if (instancia == null) {
            instancia = new ConexaoBanco();
        }
        return instancia;
    }

    /**
     * The map is read only when a connection has to be opened; on later calls with an open
     * connection it is ignored. The URL is the base url plus
     * ";create=true;Schema=DBO;user=...;password=...;", so the credentials travel inside the URL.
     */
    public Connection getConexao(Map mapa) throws SQLException, Exception {
        if (conexao == null) {
            String usuario = (String) mapa.get("javax.persistence.jdbc.user");
            String senha = (String) mapa.get("javax.persistence.jdbc.password");
            String url = (String) mapa.get("javax.persistence.jdbc.url");
            String driver = (String) mapa.get("javax.persistence.jdbc.driver");
            String urlConexao = url
                    + ";create=true;Schema=DBO"
                    + ";user=" + usuario
                    + ";password=" + senha
                    + ";";
            conexao = DriverManager.getConnection(urlConexao);
        } else {
            // A closed connection is replaced by a fresh one built from the map passed on this
            // call.
            if (conexao.isClosed()) {
                String usuario = (String) mapa.get("javax.persistence.jdbc.user");
                String senha = (String) mapa.get("javax.persistence.jdbc.password");
                String url = (String) mapa.get("javax.persistence.jdbc.url");
                String driver = (String) mapa.get("javax.persistence.jdbc.driver");
                String urlConexao = url
                        + ";create=true;Schema=DBO"
                        + ";user=" + usuario
                        + ";password=" + senha
                        + ";";
                conexao = DriverManager.getConnection(urlConexao);
            }
        }
        return conexao;

    }

}
