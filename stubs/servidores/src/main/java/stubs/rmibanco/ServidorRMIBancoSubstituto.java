/*
 * Substituto pequeno, escrito para este projeto, do servidor RMI que roda na máquina do banco do
 * Sigep Cliente (nome "ServidorRMIBanco" no registro RMI da porta 1452, interface
 * util.rmi.ServidorRMIBanco, chamado por util.rmi.SigepRMIBanco). Não é o servidor original.
 * gravarArquivo grava o arquivo recebido numa pasta própria e copiaBanco faz uma cópia do banco
 * Derby (SYSCS_BACKUP_DATABASE) numa subpasta dela; os demais membros respondem que não estão
 * disponíveis. Uso: java -cp Servidores.jar stubs.rmibanco.ServidorRMIBancoSubstituto
 * [pasta [url-jdbc [usuario senha]]] (padrões: rmibanco, jdbc:derby://localhost:1527/db_sigep,
 * usr_sigep, 123).
 */
package stubs.rmibanco;

import br.com.cyralin.bsb.sigep.util.rmi.ServidorRMIBanco;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServidorRMIBancoSubstituto implements ServidorRMIBanco {

    /** Porta do registro RMI, fixa em SigepRMIBanco. */
    public static final int PORTA = 1452;
    public static final String NOME = "ServidorRMIBanco";

    private final File pasta;
    private final String url;
    private final String usuario;
    private final String senha;
    private Registry registro;

    public ServidorRMIBancoSubstituto(File pasta, String url, String usuario, String senha) {
        this.pasta = pasta;
        this.url = url;
        this.usuario = usuario;
        this.senha = senha;
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        }
        ServidorRMIBancoSubstituto servidor = new ServidorRMIBancoSubstituto(
                new File(args.length > 0 ? args[0] : "rmibanco"),
                args.length > 1 ? args[1] : "jdbc:derby://localhost:1527/db_sigep",
                args.length > 2 ? args[2] : "usr_sigep",
                args.length > 3 ? args[3] : "123");
        servidor.inicia();
        System.out.println(NOME + " no registro RMI da porta " + PORTA + "; arquivos em " + servidor.pasta.getAbsolutePath());
    }

    /** Cria o registro RMI na porta 1452 e publica este servidor com o nome ServidorRMIBanco. */
    public void inicia() throws RemoteException {
        pasta.mkdirs();
        registro = LocateRegistry.createRegistry(PORTA);
        registro.rebind(NOME, UnicastRemoteObject.exportObject(this, 0));
    }

    public void para() throws NoSuchObjectException {
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(registro, true);
    }

    /**
     * Grava o conteúdo em &lt;pasta&gt;/&lt;nomeArquivo&gt;.txt, trocando a quebra de linha de quem enviou
     * pela desta máquina. Devolve false se não conseguir gravar.
     */
    @Override
    public boolean gravarArquivo(String nomeArquivo, String conteudo, String newline) throws RemoteException {
        File arquivo = new File(pasta, new File(nomeArquivo).getName() + ".txt");
        try (Writer saida = new OutputStreamWriter(new FileOutputStream(arquivo))) {
            saida.write(conteudo.replace(newline, System.lineSeparator()));
            return true;
        } catch (IOException ex) {
            System.err.println("Não foi possível gravar " + arquivo + ": " + ex.getMessage());
            return false;
        }
    }

    /** Copia o banco (backup online do Derby) para &lt;pasta&gt;/copia-&lt;data e hora&gt;/. */
    @Override
    public void copiaBanco() throws RemoteException {
        File destino = new File(pasta, "copia-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        try (Connection conexao = DriverManager.getConnection(url, usuario, senha);
                CallableStatement backup = conexao.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)")) {
            backup.setString(1, destino.getAbsolutePath());
            backup.execute();
        } catch (SQLException ex) {
            throw new RemoteException("Não foi possível copiar o banco " + url + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    public boolean bancoIniciar() throws RemoteException {
        throw indisponivel("bancoIniciar");
    }

    @Override
    public boolean bancoParar() throws RemoteException {
        throw indisponivel("bancoParar");
    }

    @Override
    public boolean isBancoAtivo() throws RemoteException {
        throw indisponivel("isBancoAtivo");
    }

    @Override
    public String getVersaoBancoLocal() throws RemoteException {
        throw indisponivel("getVersaoBancoLocal");
    }

    @Override
    public String getVersaoBancoWeb() throws RemoteException {
        throw indisponivel("getVersaoBancoWeb");
    }

    @Override
    public String getInfoBanco() throws RemoteException {
        throw indisponivel("getInfoBanco");
    }

    @Override
    public void restauraBanco() throws RemoteException {
        throw indisponivel("restauraBanco");
    }

    private static RemoteException indisponivel(String operacao) {
        return new RemoteException(operacao + ": operação não disponível neste servidor substituto.");
    }
}
