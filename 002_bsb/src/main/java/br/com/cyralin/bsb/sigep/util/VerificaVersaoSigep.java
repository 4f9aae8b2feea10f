/*
 * Gathers version and environment facts as labelled strings for display. The application version
 * and date are static fields. The client version is an instance field that can be overwritten. The
 * database version comes from a fresh query on each call to getVersaoBanco. The other getters read
 * the login session, JVM system properties, the working directory and the local host address.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.banco.modelo.Versao;
import br.com.cyralin.bsb.sigep.banco.negocio.VersaoController;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class VerificaVersaoSigep {

    public static String versao = "v1.1.36";
    public static String dataVersao = "18.09.2017";
    /**
     * Read as a plain int by getValorVersaoSigepCliente and shown with a label by
     * getVersaoSigepCliente; setValorVersaoSigepCliente replaces it.
     */
    private int versaoSigepCliente = 2017091802;
    private String versaoBanco;

    public VerificaVersaoSigep() {
    }

    /**
     * @return the dataVersao
     */
    public static String getDataVersao() {
        return dataVersao;
    }

    public static String getVersao() {
        return versao;
    }

    /**
     * @return the versaoSigepCliente
     */
    public String getVersaoSigepCliente() {
        return "Versão do Sigep:  " + this.versaoSigepCliente;
    }

    public int getValorVersaoSigepCliente() {
        return this.versaoSigepCliente;
    }

    public void setValorVersaoSigepCliente(int versaoSigepCliente) {
        this.versaoSigepCliente = versaoSigepCliente;
    }

    /**
     * @return the versaoBanco
     */
    public String getVersaoBanco() {
        try {
            VersaoController vc = new VersaoController(SigepMapaBanco.getMapa());
            List<Versao> versoes = (List) vc.getTodos();
            // Takes the last element in the order getTodos returns, and stores it in versaoBanco
            // as well. An empty list makes get(-1) throw, which the catch turns into the fallback
            // text.
            this.versaoBanco = versoes.get(versoes.size() - 1).getNumero();
            return "Versão do Banco de Dados:  " + this.versaoBanco;
        } catch (Exception ex) {
            return "Versão não disponível";
        }

    }

    /**
     * @return the usuarioLogadoSigep
     */
    public String getUsuarioLogadoSigep() {
        // Not guarded: if there is no logged-in user, this throws instead of returning a fallback.
        return "Usuário do Sigep:  " + SessaoLogin.getInstancia().getUsuarioLogado().getLogin() + "(" + SessaoLogin.getInstancia().getUsuarioLogado().getNome() + ")";
    }

    /**
     * @return the usuarioLogadoSO
     */
    public String getUsuarioLogadoSO() {
        return "Usuário do Sistema Operacional:  " + System.getProperty("user.name");
    }

    /**
     * @return the pastaUsuario
     */
    public String getPastaUsuario() {
        return "Pasta do Usuário:  " + System.getProperty("user.home");
    }

    /**
     * @return the sistemaOperacional
     */
    public String getSistemaOperacional() {
        // An absent property, such as sun.os.patch.level on some JVMs, appears as "null" in the
        // text.
        return "Sistema Operacional:  " + System.getProperty("os.name") + " " + System.getProperty("sun.os.patch.level") + " versão " + System.getProperty("os.version") + " executando em " + System.getProperty("os.arch");
    }

    /**
     * @return the versaoJava
     */
    public String getVersaoJava() {
        return "Java:  " + System.getProperty("java.version") + " instalado em " + System.getProperty("java.home");
    }

    public String getLocalCorrente() {
        // Resolves "." against the JVM working directory, so the result ends in a "." segment.
        return "Local Corrente:  " + new File(".").getAbsolutePath();
    }

    public String getIp() {
        try {
            // If the local host name cannot be resolved, UnknownHostException gives the fallback
            // text.
            return "Ip:  " + InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            return "Ip desconhecido";
        }
    }

}
