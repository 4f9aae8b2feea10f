/*
 * Keeps the program's settings in an encrypted properties file in the working directory and
 * exchanges them with callers as a key-to-value map. Reading creates a file of defaults when none
 * exists, decrypts it to a plain-text copy, loads that copy, deletes it, and fills a map where
 * each known key falls back to a default. Saving moves the encrypted file aside, checks the map
 * and gathers every problem into one message, then writes a plain-text file, encrypts it and
 * deletes the plain copy. Both public entry points lock the class object, so a read and a save
 * never touch the shared files at the same time.
 */
package br.com.cyralin.bsb.sigep.configuracao.negocio;

import br.com.cyralin.bsb.sigep.util.CriptoArquivo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no settings in memory; all state is in files named relative to the working directory, so
 * the current directory decides which configuration is read and written.
 */
public class ConfiguracoesSigepApp {


    /**
     * Converts between the plain and encrypted file; the code opens "Sigep.properties" right after
     * decrypting the ".des" file and expects a ".des" file after encrypting, so it depends on that
     * naming pair.
     */
    CriptoArquivo cripto = new CriptoArquivo();

    /**
     * Returns a new map on every call, so a caller that edits it changes nothing on disk until it
     * passes the map to SalvaConfiguracoes.
     */
    public Map<String, Object> BuscaConfiguracoes() throws Exception {
        // One lock for every instance: the start's update thread saves while the windows read
        synchronized (ConfiguracoesSigepApp.class) {
            return buscaConfiguracoesArquivo();
        }
    }

    /**
     * Callers may call toString on any value without a null check because every key read here is
     * given a default.
     */
    private Map<String, Object> buscaConfiguracoesArquivo() throws Exception {
        Properties defaultProps = new Properties();

        Map<String, Object> mapaConfiguracoes = new HashMap<String, Object>();

        try {

            // On first run there is no encrypted file, so one is built from defaults and then read
            // back through the same decrypt-and-load path.
            if (!new File("Sigep.properties.des").exists()) {
                criaSigepProperties();
            }

            // O arquivo fica criptografado em disco; a versão em texto só existe durante a leitura
            cripto.descriptografarArquivo("Sigep.properties.des");
            // A FileNotFoundException here, for example when decryption produced no plain file, is
            // reported as the file missing from the execution directory.
            FileInputStream in = new FileInputStream("Sigep.properties");
            defaultProps.load(in);
            in.close();
            // The plain copy is deleted as soon as it is loaded, so the decrypted text exists on
            // disk only between these steps.
            File arquivoTemp = new File("Sigep.properties");
            if (arquivoTemp.exists()) {
                arquivoTemp.delete();
            }

        } catch (FileNotFoundException ex) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get its own message.
            throw new Exception("O arquivo Sigep.properties não existe no diretório de execução do programa!");
        } catch (IOException ex) {
             throw new Exception("Ocorreu um erro de leitura do arquivo Sigep.properties no diretorio de execução do blocagem! " + ex.getMessage());
        }

        // A key absent from the file takes the second argument; for example a file without
        // "sro.periodoRetencao" gives "90", and "http.proxyHost" falls back to an empty string.
        mapaConfiguracoes.put("Relatorio", defaultProps.getProperty("Relatorio", "."));
        mapaConfiguracoes.put("backup.diretorio", defaultProps.getProperty("backup.diretorio", "./backup"));
        mapaConfiguracoes.put("Endereco.WSDL", defaultProps.getProperty("Endereco.WSDL", "https://apps.cyralin.com.br/SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl"));
        mapaConfiguracoes.put("Endereco.Atualizacao", defaultProps.getProperty("Endereco.Atualizacao", "http://apps.cyralin.com.br/sigep/update/"));
        mapaConfiguracoes.put("javax.persistence.jdbc.user", defaultProps.getProperty("javax.persistence.jdbc.user", "usr_sigep"));
        mapaConfiguracoes.put("javax.persistence.jdbc.password", defaultProps.getProperty("javax.persistence.jdbc.password", "123"));
        mapaConfiguracoes.put("javax.persistence.jdbc.url", defaultProps.getProperty("javax.persistence.jdbc.url", "jdbc:derby://localhost:1527/db_sigep"));
        mapaConfiguracoes.put("javax.persistence.jdbc.driver", defaultProps.getProperty("javax.persistence.jdbc.driver", "org.apache.derby.jdbc.ClientDriver"));
        mapaConfiguracoes.put("http.proxySet", defaultProps.getProperty("http.proxySet", "false"));
        mapaConfiguracoes.put("http.proxyHost", defaultProps.getProperty("http.proxyHost", ""));
        mapaConfiguracoes.put("http.proxyPort", defaultProps.getProperty("http.proxyPort", ""));
        mapaConfiguracoes.put("http.proxyUser", defaultProps.getProperty("http.proxyUser", ""));
        mapaConfiguracoes.put("http.proxyPassword", defaultProps.getProperty("http.proxyPassword", ""));

        mapaConfiguracoes.put("sro.Endereco", defaultProps.getProperty("sro.Endereco", "http://websro.cyralin.com.br/sro_bin/sroii_xml.eventos"));
        mapaConfiguracoes.put("sro.Usuario", defaultProps.getProperty("sro.Usuario", "ECT"));
        mapaConfiguracoes.put("sro.Senha", defaultProps.getProperty("sro.Senha", "123"));
        mapaConfiguracoes.put("sro.ObjetosPorConsulta", defaultProps.getProperty("sro.ObjetosPorConsulta", "1"));
        mapaConfiguracoes.put("sro.periodoRetencao", defaultProps.getProperty("sro.periodoRetencao", "90"));
        mapaConfiguracoes.put("temporizador.periodoAtualizacoes", defaultProps.getProperty("temporizador.periodoAtualizacoes", "120"));
        mapaConfiguracoes.put("data.atualizacao.dados.basicos", defaultProps.getProperty("data.atualizacao.dados.basicos", "30/08/2011"));

        return mapaConfiguracoes;
    }

    /**
     * Validation and writing run under the same class-wide lock as reading, so a reader never sees
     * the file while it is renamed or half written.
     */
    public void SalvaConfiguracoes(Map<String, Object> mapa) throws Exception {
        synchronized (ConfiguracoesSigepApp.class) {
            salvaConfiguracoesArquivo(mapa);
        }
    }

    /**
     * Each validated key must be present in the map, because its value is read with toString;
     * nothing is written when any check fails.
     */
    private void salvaConfiguracoesArquivo(Map<String, Object> mapa) throws Exception {
        File config = new File("Sigep.properties.des");
        File arquivobkp = new File("Sigep.properties.bkp");
        // Move the current file aside before validating. It is renamed back only if validation
        // or writing fails.
        if (config.exists()) {
            config.renameTo(arquivobkp);
        }

        // Messages are appended rather than thrown one by one, so the user sees every empty or
        // invalid field in a single error.
        String msgErro = "";

        if (mapa.get("Relatorio").toString().isEmpty()) {
            msgErro += "O caminho do Relatório não foi preenchido! ";
        }

        if (mapa.get("backup.diretorio").toString().isEmpty()) {
            msgErro += "O caminho do diretório de backups não foi preenchido! ";
        }

        if (mapa.get("Endereco.WSDL").toString().isEmpty()) {
            msgErro += "O endereco WSDL não foi preenchido! ";
        }

        if (mapa.get("Endereco.Atualizacao").toString().isEmpty()) {
            msgErro += "O endereco de Atualização do sistema não foi preenchido! ";
        }

        if (mapa.get("javax.persistence.jdbc.user").toString().isEmpty()) {
            msgErro += "O usuário não foi preenchido! ";
        }

        if (mapa.get("javax.persistence.jdbc.password").toString().isEmpty()) {
            msgErro += "A senha não foi preenchida! ";
        }

        Pattern p = Pattern.compile(
                "^jdbc:derby://[a-z0-9-]+(\\.[a-z0-9-]+)*(:[0-9]+)?(/.*)?$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(mapa.get("javax.persistence.jdbc.url").toString());

        if (!m.matches()) {
            msgErro += "A url não esta em um formato valido 'jdbc:derby://host:porta/banco'! ";
        } else {

            // Extrai "host:porta" da url jdbc
            String maquinaBancoDerby = mapa.get("javax.persistence.jdbc.url").toString().replaceFirst(".*//", "");
            maquinaBancoDerby = maquinaBancoDerby.replaceFirst("/.*", "");
            String macPorta[] = maquinaBancoDerby.split("[:]");

            try {
                // Waits up to 2000 ms while holding the class lock; an unreachable, unresolvable
                // or failing host all add the same message.
                if (!InetAddress.getByName(macPorta[0].toString()).isReachable(2000)) {
                    msgErro += "O hostname da url do banco de dados fornecido é inválido! ";
                }
            } catch (UnknownHostException ex) {
                msgErro += "O hostname da url do banco de dados fornecido é inválido! ";
            } catch (IOException ex) {
                msgErro += "O hostname da url do banco de dados fornecido é inválido! ";
            }

            if (macPorta.length < 2 || !macPorta[1].toString().equals("1527")) {
                msgErro += "A porta da url do banco de dados fornecido deve sempre ser a porta 1527! ";
            }
        }


        if (mapa.get("javax.persistence.jdbc.url").toString().isEmpty()) {
            msgErro += "A url não foi preenchida! ";
        }

        if (mapa.get("javax.persistence.jdbc.driver").toString().isEmpty()) {
            msgErro += "O driver não foi preenchido! ";
        }

        // Proxy host and port are required only when proxySet is exactly "true"; proxy user and
        // password are never checked.
        if (mapa.get("http.proxySet").toString().equals("true")) {
            if (mapa.get("http.proxyHost").toString().isEmpty()) {
                msgErro += "O http.proxyHost não foi preenchido! ";
            }

            if (mapa.get("http.proxyPort").toString().isEmpty()) {
                msgErro += "O http.proxyPort não foi preenchido! ";
            }
        }


        if (mapa.get("sro.Endereco").toString().isEmpty()) {
            msgErro += "sro.Endereco não foi preenchido! ";
        }

        if (mapa.get("sro.Usuario").toString().isEmpty()) {
            msgErro += "sro.Usuario não foi preenchido! ";
        }

        if (mapa.get("sro.Senha").toString().isEmpty()) {
            msgErro += "sro.Senha não foi preenchido! ";
        }

        if (mapa.get("sro.ObjetosPorConsulta").toString().isEmpty()) {
            msgErro += "sro.ObjetosPorConsulta não foi preenchido! ";
        }

        if (mapa.get("sro.periodoRetencao").toString().isEmpty()) {
            msgErro += "sro.periodoRetencao não foi preenchido! ";
        }

         if (mapa.get("temporizador.periodoAtualizacoes").toString().isEmpty()) {
            msgErro += "temporizador.periodoAtualizacoes não foi preenchido! ";
        }

        // On failure the backup is renamed back when the original name is free, and the combined
        // message is thrown before any file is written.
        if (!msgErro.isEmpty()) {

            // Restaura o arquivo de configuração original a partir do backup
            if (!config.exists()) {
                arquivobkp.renameTo(config);
            }
            throw new Exception(msgErro);
        }


        try {
        // Written in ISO-8859-1, the charset Properties.load reads it back with.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("Sigep.properties"), StandardCharsets.ISO_8859_1));
        // Backslashes become forward slashes because Properties.load treats a backslash as an
        // escape; "C:\relatorios" is written as "C:/relatorios" and reads back as a usable path.
        out.write("Relatorio = " + mapa.get("Relatorio").toString().replace("\\", "/"));
        out.newLine();
        out.write("backup.diretorio = " + mapa.get("backup.diretorio").toString().replace("\\", "/"));
        out.newLine();
        // The remaining values are written unchanged through string concatenation, so a null value
        // is stored as the text "null".
        out.write("Endereco.WSDL = " + mapa.get("Endereco.WSDL"));
        out.newLine();
        out.write("Endereco.Atualizacao = " + mapa.get("Endereco.Atualizacao"));
        out.newLine();
        out.write("javax.persistence.jdbc.user = " + mapa.get("javax.persistence.jdbc.user"));
        out.newLine();
        out.write("javax.persistence.jdbc.password = " + mapa.get("javax.persistence.jdbc.password"));
        out.newLine();
        out.write("javax.persistence.jdbc.url = " + mapa.get("javax.persistence.jdbc.url"));
        out.newLine();
        out.write("javax.persistence.jdbc.driver = " + mapa.get("javax.persistence.jdbc.driver"));
        out.newLine();
        out.write("http.proxySet = " + mapa.get("http.proxySet"));
        out.newLine();
        out.write("http.proxyHost = " + mapa.get("http.proxyHost"));
        out.newLine();
        out.write("http.proxyPort = " + mapa.get("http.proxyPort"));
        out.newLine();
        out.write("http.proxyUser = " + mapa.get("http.proxyUser"));
        out.newLine();
        out.write("http.proxyPassword = " + mapa.get("http.proxyPassword"));
        out.newLine();
        out.write("sro.Endereco = " + mapa.get("sro.Endereco"));
        out.newLine();
        out.write("sro.Usuario = " + mapa.get("sro.Usuario"));
        out.newLine();
        out.write("sro.Senha = " + mapa.get("sro.Senha"));
        out.newLine();
        out.write("sro.ObjetosPorConsulta = " + mapa.get("sro.ObjetosPorConsulta"));
        out.newLine();
        out.write("sro.periodoRetencao = " + mapa.get("sro.periodoRetencao"));
        out.newLine();
        out.write("temporizador.periodoAtualizacoes = " + mapa.get("temporizador.periodoAtualizacoes"));
        out.newLine();
        // Written without spaces around "=", which Properties.load reads the same as the spaced
        // form used above.
        out.write("data.atualizacao.dados.basicos=" + mapa.get("data.atualizacao.dados.basicos"));
        out.newLine();
        out.close();
        // The file is encrypted only after the writer is closed, so the full flushed content is
        // what gets encrypted.
        cripto.criptografarArquivo("Sigep.properties");
        } catch (Exception ex) {
            // A gravação falhou: o arquivo original volta do backup.
            config.delete();
            arquivobkp.renameTo(config);
            throw ex;
        }
            // After a successful save only the encrypted file and the backup remain; the plain
            // copy is removed.
            File arquivoTemp = new File("Sigep.properties");
            if (arquivoTemp.exists()) {
                arquivoTemp.delete();
            }


    }

    /**
     * Writes the starting settings in the same "key = value" layout the loader reads, then
     * encrypts them and removes the plain copy, leaving only the ".des" file.
     */
    private void criaSigepProperties() throws IOException {
        BufferedWriter out = new BufferedWriter(new FileWriter("Sigep.properties"));
        out.write("Relatorio = ./relatorios");
        out.newLine();
        out.write("backup.diretorio = ./backup");
        out.newLine();
        out.write("Endereco.WSDL = https://apps.cyralin.com.br/SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl");
        out.newLine();
        out.write("Endereco.Atualizacao = http://apps.cyralin.com.br/sigep/update/");
        out.newLine();
        out.write("javax.persistence.jdbc.user = usr_sigep");
        out.newLine();
        out.write("javax.persistence.jdbc.password = 123");
        out.newLine();
        out.write("javax.persistence.jdbc.url = jdbc:derby://localhost:1527/db_sigep");
        out.newLine();
        out.write("javax.persistence.jdbc.driver = org.apache.derby.jdbc.ClientDriver");
        out.newLine();
        out.write("http.proxySet = false");
        out.newLine();
        out.write("http.proxyHost = ");
        out.newLine();
        out.write("http.proxyPort = ");
        out.newLine();
        out.write("http.proxyUser = ");
        out.newLine();
        out.write("http.proxyPassword = ");
        out.newLine();

        out.write("sro.Endereco = http://websro.cyralin.com.br/sro_bin/sroii_xml.eventos");
        out.newLine();
        out.write("sro.Usuario = ECT");
        out.newLine();
        out.write("sro.Senha = SRO");
        out.newLine();
        out.write("sro.ObjetosPorConsulta = 1");
        out.newLine();
        out.write("sro.periodoRetencao = 90");
        out.newLine();
        out.write("temporizador.periodoAtualizacoes = 120");
        out.newLine();
        out.write("data.atualizacao.dados.basicos = 30/08/2011");
        out.newLine();
        out.close();
        // Encrypting before the plain copy is deleted is what creates the ".des" file the caller
        // goes on to decrypt.
        cripto.criptografarArquivo("Sigep.properties");
            File arquivoTemp = new File("Sigep.properties");
            if (arquivoTemp.exists()) {
                arquivoTemp.delete();
            }

    }



}
