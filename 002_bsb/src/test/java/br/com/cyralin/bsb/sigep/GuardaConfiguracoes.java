package br.com.cyralin.bsb.sigep;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * As configurações que ConfiguracoesSigepApp cria no diretório de execução (Sigep.properties.des e
 * o .bkp do salvamento): as que já existam são guardadas antes do teste e devolvidas depois; as que
 * o teste criar são apagadas. Para @Rule ou @ClassRule.
 */
public final class GuardaConfiguracoes extends ExternalResource {

    private static final String[] NOMES = {"Sigep.properties.des", "Sigep.properties.bkp"};

    @Override
    protected void before() {
        for (String nome : NOMES) {
            new File(nome).renameTo(new File(nome + ".antes-do-teste"));
        }
    }

    @Override
    protected void after() {
        for (String nome : NOMES) {
            new File(nome).delete();
            new File(nome + ".antes-do-teste").renameTo(new File(nome));
        }
    }
}
