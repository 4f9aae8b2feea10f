package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Esta classe retorna um <i>mapa de dados</i> para configurar o acesso ao banco
 * de dados, nela estão a versão do banco.
 *
 * @see Map
 */
public class SigepMapaBanco {

    private Map<String, String> mapaBanco = new HashMap<String, String>();
    /**
     * Returned unchanged by getVersaoEsperadaDoBanco.
     */
    private static String versaoEsperadaDoBanco = "1";

    /**
     * Este método retorna o mapa de dados para configurar o acesso ao banco de
     * dados.
     *
     * @return Map
     * @throws java.lang.Exception se a leitura das configurações falhar
     */
    public static Map<String, String> getMapa() throws Exception {
        // A new instance per call, so each caller gets its own map.
        SigepMapaBanco smb = new SigepMapaBanco();

        smb.recuperaPreferencias();
        return smb.getMapaBanco();
    }

    private Map<String, String> getMapaBanco() {
        return mapaBanco;
    }

    /**
     * Retorna o número da versão esperada do banco de dados
     */
    public static String getVersaoEsperadaDoBanco() {
        return versaoEsperadaDoBanco;
    }

    private void recuperaPreferencias() throws Exception {

        ConfiguracoesSigepApp propriedades = new ConfiguracoesSigepApp();
        Map<String, Object> mapa = propriedades.BuscaConfiguracoes();

        // The four JDBC settings are copied under the same keys. A missing key stores null, and a
        // value that is not a String throws ClassCastException.
        getMapaBanco().put("javax.persistence.jdbc.user", (String) mapa.get("javax.persistence.jdbc.user"));
        getMapaBanco().put("javax.persistence.jdbc.password", (String) mapa.get("javax.persistence.jdbc.password"));
        getMapaBanco().put("javax.persistence.jdbc.url", (String) mapa.get("javax.persistence.jdbc.url"));
        getMapaBanco().put("javax.persistence.jdbc.driver", (String) mapa.get("javax.persistence.jdbc.driver"));
        // Logging level is always FINE, whatever the settings say.
        getMapaBanco().put("javax.persistence.logging.level", "FINE");

    }

}
