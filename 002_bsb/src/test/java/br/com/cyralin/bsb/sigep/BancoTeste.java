package br.com.cyralin.bsb.sigep;

import br.com.cyralin.bsb.sigep.banco.dao.util.JPAUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

/**
 * Banco Derby embutido numa pasta temporária, para os testes. JPAUtil guarda uma só fábrica por
 * JVM, então todos os testes usam este mesmo banco: cada teste limpa as tabelas que usa. A pasta é
 * apagada no fim da JVM.
 */
public final class BancoTeste {

    private static Map<String, String> mapa;

    private BancoTeste() {
    }

    /**
     * Mapa de conexão com as chaves de SigepMapaBanco, para os controllers e para JPAUtil. A
     * primeira chamada cria o banco; as tabelas e a linha "1" de NEP_VERSAO vêm com o primeiro
     * EntityManager, como no programa.
     */
    public static synchronized Map<String, String> mapa() {
        if (mapa == null) {
            try {
                Path pasta = Files.createTempDirectory("sigep-teste");
                Runtime.getRuntime().addShutdownHook(new Thread(() -> apaga(pasta)));
                // o derby.log vai para a pasta temporária, não para o diretório do módulo
                System.getProperties().putIfAbsent("derby.system.home", pasta.toString());
                mapa = new HashMap<>();
                mapa.put("javax.persistence.jdbc.url", "jdbc:derby:" + pasta.toString().replace('\\', '/') + "/db_sigep;create=true");
                mapa.put("javax.persistence.jdbc.driver", "org.apache.derby.jdbc.EmbeddedDriver");
                mapa.put("javax.persistence.jdbc.user", "usr_sigep");
                mapa.put("javax.persistence.jdbc.password", "123");
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return mapa;
    }

    /**
     * EntityManager novo sobre o banco de teste; quem pede fecha.
     */
    public static EntityManager em() {
        return new JPAUtil().getEntityManager(mapa());
    }

    /**
     * Apaga todas as linhas das entidades dadas, na ordem dada, numa só transação.
     */
    public static void limpa(Class<?>... entidades) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            for (Class<?> entidade : entidades) {
                em.createQuery("delete from " + entidade.getSimpleName()).executeUpdate();
            }
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    private static void apaga(Path pasta) {
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (Exception esperada) {
            // o Derby sempre responde ao shutdown com uma SQLException
        }
        try (Stream<Path> arquivos = Files.walk(pasta)) {
            arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ex) {
            // pasta temporária: o sistema a limpa
        }
    }
}
