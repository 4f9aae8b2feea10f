/*
 * Holds state shared across the application: one lazily created instance keeps the logged-in user,
 * a permission matrix with one entry per module, and a set of configuration strings.
 * setUsuarioLogado rebuilds the matrix before storing the user. criarMatrizVazia loads every
 * module through the shared EntityManager with all flags off, then gerarMatriz turns flags on
 * according to the user type and active profiles. getPermissaoUsuario and isAdministrador read
 * that state afterwards. atualizaConfiguracoes copies values from the configuration map into the
 * fields, and until it runs the getters return the empty-string defaults and 1.
 */
package br.com.cyralin.bsb.sigep.negocio.sessao;

import br.com.cyralin.bsb.sigep.banco.dao.AcessoModuloDAO;
import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

/**
 * Every call to getInstancia returns the same object, so a user, matrix or setting stored through
 * one caller is what every other caller reads.
 */
public class SessaoLogin {

    /**
     * Null until the first getInstancia call creates the instance; never reset afterwards.
     */
    private static SessaoLogin instancia = null;
    private Usuario usuarioLogado = null;
    /**
     * Starts empty, so getPermissaoUsuario returns null for every module until setUsuarioLogado
     * fills the matrix.
     */
    private List<AcessoPermissao> permissoes = new ArrayList<AcessoPermissao>();
    private String relatorio = "";
    private String dirBackup = "";
    //WS
    private String enderecoWSDL = "";
    private String enderecoAtualizacao = "";
    //Toplink
    private String toplinkJdbcUser = "";
    private String toplinkJdbcPassword = "";
    private String toplinkJdbcUrl = "";
    private String toplinkJdbcDriver = "";
    //Proxy
    private String httpProxySet = "";
    private String httpProxyHost = "";
    private String httpProxyPort = "";
    private String httpProxyUser = "";
    private String httpProxyPassword = "";
    //Rastreador de objetos
    private String SroEndereco = "";
    private String SroUsuario = "";
    private String SroSenha = "";
    /**
     * Stays 1 until atualizaConfiguracoes parses the configured text into it.
     */
    private int SroObjetosPorConsulta = 1;
    private String SroperiodoRetencao = "";

    private String temporizadorPeriodoAtualizacoes = "";
    /**
     * Copied from SigepApp.em once, at construction; if that static field is reassigned later,
     * this instance keeps the earlier reference, and every DAO built here uses it.
     */
    private EntityManager em;

    private SessaoLogin() {
        try {
            // Any Exception raised here is logged at SEVERE and construction still completes,
            // leaving em null.
            this.em = SigepApp.em;
        } catch (Exception ex) {
            Logger.getLogger(SessaoLogin.class.getName()).log(Level.SEVERE, null, ex);

        }
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot each create an
     * instance; every later call still takes the lock.
     */
    public static synchronized SessaoLogin getInstancia() {
        if (SessaoLogin.instancia == null) {
            SessaoLogin.instancia = new SessaoLogin();
        }
        return SessaoLogin.instancia;
    }

    /**
     * @return the usuarioLogado
     */
    public Usuario getUsuarioLogado() {
        return usuarioLogado;
    }

    /**
     * Fields are set in order, so a failure part-way leaves the earlier ones updated. A missing
     * key stores null. A value that is not a String throws ClassCastException.
     */
    public void atualizaConfiguracoes() throws Exception {
        ConfiguracoesSigepApp configurador = new ConfiguracoesSigepApp();
        Map<String, Object> configuracoes = configurador.BuscaConfiguracoes();

        this.setRelatorio((String) configuracoes.get("Relatorio"));
        this.setDirBackup((String) configuracoes.get("backup.diretorio"));

        this.setEnderecoWSDL((String) configuracoes.get("Endereco.WSDL"));
        this.setEnderecoAtualizacao((String) configuracoes.get("Endereco.Atualizacao"));
        //Toplink
        this.setToplinkJdbcUser((String) configuracoes.get("javax.persistence.jdbc.user"));
        this.setToplinkJdbcPassword((String) configuracoes.get("javax.persistence.jdbc.password"));
        this.setToplinkJdbcUrl((String) configuracoes.get("javax.persistence.jdbc.url"));
        this.setToplinkJdbcDriver((String) configuracoes.get("javax.persistence.jdbc.driver"));
        //Proxy
        this.setHttpProxySet((String) configuracoes.get("http.proxySet"));
        this.setHttpProxyHost((String) configuracoes.get("http.proxyHost"));
        this.setHttpProxyPort((String) configuracoes.get("http.proxyPort"));
        this.setHttpProxyUser((String) configuracoes.get("http.proxyUser"));
        this.setHttpProxyPassword((String) configuracoes.get("http.proxyPassword"));
        //Rastreador
        this.setSroEndereco((String) configuracoes.get("sro.Endereco"));
        this.setSroUsuario((String) configuracoes.get("sro.Usuario"));
        this.setSroSenha((String) configuracoes.get("sro.Senha"));
        this.setSroperiodoRetencao((String) configuracoes.get("sro.periodoRetencao"));
        this.setTemporizadorPeriodoAtualizacoes((String) configuracoes.get("temporizador.periodoAtualizacoes"));
        // Parsed last, so a missing key, which makes parseInt receive null, or text such as "ten"
        // throws NumberFormatException after all the string fields are already stored; "10" stores
        // 10.
        this.setSroObjetosPorConsulta(Integer.parseInt((String) configuracoes.get("sro.ObjetosPorConsulta")));
    }

    /**
     * The matrix is built before the user is stored, so if building throws, usuarioLogado keeps
     * its previous value. Passing null clears the user and leaves one all-false entry per module.
     */
    public void setUsuarioLogado(Usuario usuarioLogado) throws Exception {
        this.gerarMatriz(usuarioLogado);
        this.usuarioLogado = usuarioLogado;
    }

    /**
     * Perfis desativados são ignorados, como em gerarMatriz.
     */
    public Boolean isAdministrador() {

        // An Administrador user type gives true at once; an Operacional user needs at least one
        // active profile of type Administrador; a null user or any other type gives false. This
        // tests the profile type only, while gerarMatriz grants flags from each profile's listed
        // permissions.
        Boolean retorno = false;

        if (this.usuarioLogado == null) {
            return retorno;
        }

        if (this.usuarioLogado.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
            retorno = true;
        } else if (this.usuarioLogado.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Operacional)) {

            for (Iterator<AcessoPerfil> iterador = this.usuarioLogado.getPerfis().iterator(); iterador.hasNext();) {
                AcessoPerfil acessoPerfil = iterador.next();
                // Status is tested before type, and both are compared with equals on the returned
                // values, so each profile needs a non-null status and, when active, a non-null
                // type.
                if (!acessoPerfil.getStatus().equals(ParametrosApi.StatusPerfil.Desativado)
                        && acessoPerfil.getTipo().equals(ParametrosApi.TipoPerfil.Administrador)) {
                    retorno = true;
                    break;
                }
            }
        }
        return retorno;

    }

    /**
     * Linear search over the matrix comparing module names without regard to case; the first match
     * wins, so "clientes" finds a module named "Clientes". Returns null when no entry matches,
     * which includes any call made before a user is set.
     */
    public AcessoPermissao getPermissaoUsuario(String moduloNome) {

        AcessoPermissao retorno = null;

        for (Iterator<AcessoPermissao> iteratorAp = this.permissoes.iterator(); iteratorAp.hasNext();) {

            AcessoPermissao aPermissao = iteratorAp.next();

            if (aPermissao.getModulo().getNome().equalsIgnoreCase(moduloNome)) {
                retorno = aPermissao;
                break;
            }
        }

        return retorno;

    }

    /**
     * Refills the existing list object rather than creating a new one, so a list already obtained
     * from getPermissoes sees the rebuilt entries. Each entry is attached to a placeholder profile
     * named "MATRIZ". Any failure is rethrown as a plain Exception whose message carries the
     * original text, so callers cannot tell failures apart by type.
     */
    private void criarMatrizVazia() throws Exception {
        try {
            AcessoModuloDAO acessoModuloDAO = new AcessoModuloDAO(em);
            List<AcessoModuloSigep> modulos = acessoModuloDAO.lista();

            // Cleared only after the module query returns, so a failed query leaves the previous
            // matrix untouched.
            this.permissoes.clear();

            for (AcessoModuloSigep modulo : modulos) {
                // All five flags start false, so the later grants in gerarMatriz only ever turn
                // flags on.
                AcessoPermissao ap = new AcessoPermissao(new AcessoPerfil("MATRIZ"), modulo);
                ap.setAltera(false);
                ap.setDeleta(false);
                ap.setInsere(false);
                ap.setPesquisa(false);
                ap.setStatusModulo(false);
                this.permissoes.add(ap);
            }
        } catch (Exception ex) {
            throw new Exception("Ocorreu um erro na conexão com a base de dados - " + ex.getMessage());
        }

    }

    /**
     * Reloads the logged-in user from the database by id and replaces usuarioLogado with the fresh
     * object. Returns true when a row is found and false when none is found or any exception
     * occurs, including a null usuarioLogado. The matrix is not rebuilt, so permission changes
     * loaded here only take effect after setUsuarioLogado is called again.
     */
    public Boolean atualizaDadosUsuario() throws Exception {
        Boolean retorno = false;
        HashMap<String, Object> mapa = new HashMap<String, Object>();
        try {
            UsuarioDAO usuarioDAO = new UsuarioDAO(em);

            // The id is bound through the map to the named parameter :tIdUsuario used in the
            // filter below.
            mapa.put("tIdUsuario", usuarioLogado.getId());
            List<Usuario> usuarios = usuarioDAO.listaUsuariosFiltro(" where o.id = :tIdUsuario ", "", mapa);
            Iterator<Usuario> iterador = usuarios.iterator();
            if (iterador.hasNext()) {
                Usuario usu = iterador.next();
                // Only the first result is used; an id should match at most one row.
                this.usuarioLogado = usu;
                retorno = true;
            }

        } catch (Exception ex) {
            return retorno;
        }
        return retorno;
    }

    /**
     * Always starts from the all-false matrix, so grants from a previous user never carry over to
     * the next one.
     */
    private void gerarMatriz(Usuario usuarioLogado) throws Exception {
        /**
         * Matriz de Permissões do sistema
         */
        this.criarMatrizVazia();
        /**
         * Se o Usuário estiver nulo
         */
        if (usuarioLogado == null) {
            // A null user leaves every module with every flag false.
            return;
        }

        /**
         * Permissões conforme o tipo de usuário
         */
        switch (usuarioLogado.getTipoUsuario()) {
            // An administrator gets every flag on every module, whatever profiles are attached.
            case Administrador:
                for (AcessoPermissao aPermissao : this.permissoes) {
                    aPermissao.setAltera(true);
                    aPermissao.setDeleta(true);
                    aPermissao.setInsere(true);
                    aPermissao.setPesquisa(true);
                    aPermissao.setStatusModulo(true);
                }
                break;
            // Flags are combined by OR across all active profiles and their permissions. If one
            // profile allows insert and another allows delete on the same module, that module ends
            // with both true, and nothing here turns a flag back to false.
            case Operacional:
                for (AcessoPerfil aPerfilUL : usuarioLogado.getPerfis()) {
                    // Ignorar perfis desativados
                    if (aPerfilUL.getStatus().equals(ParametrosApi.StatusPerfil.Desativado)) {
                        continue;
                    }

                    for (AcessoPermissao acessoPermissaoUL : aPerfilUL.getPermissoes()) {
                        for (AcessoPermissao matrizPermissao : this.permissoes) {
                            // Modules are matched with equals. Once the matching entry is found
                            // the inner loop stops, because criarMatrizVazia creates one entry per
                            // module it lists. A permission for a module missing from that list is
                            // silently dropped.
                            if (acessoPermissaoUL.getModulo().equals(matrizPermissao.getModulo())) {
                                if (acessoPermissaoUL.isAltera()) {
                                    matrizPermissao.setAltera(true);
                                }
                                if (acessoPermissaoUL.isDeleta()) {
                                    matrizPermissao.setDeleta(true);
                                }
                                if (acessoPermissaoUL.isInsere()) {
                                    matrizPermissao.setInsere(true);
                                }
                                if (acessoPermissaoUL.isPesquisa()) {
                                    matrizPermissao.setPesquisa(true);
                                }
                                if (acessoPermissaoUL.isStatusModulo()) {
                                    matrizPermissao.setStatusModulo(true);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            // Any other user type keeps the all-false matrix.
            default:
                break;
        }

    }

    /**
     * @return the SroEndereco
     */
    public String getSroEndereco() {
        return SroEndereco;
    }

    /**
     * @param SroEndereco the SroEndereco to set
     */
    public void setSroEndereco(String SroEndereco) {
        this.SroEndereco = SroEndereco;
    }

    /**
     * @return the SroObjetosPorConsulta
     */
    public int getSroObjetosPorConsulta() {
        return SroObjetosPorConsulta;
    }

    /**
     * @param SroObjetosPorConsulta the SroObjetosPorConsulta to set
     */
    public void setSroObjetosPorConsulta(int SroObjetosPorConsulta) {
        // No range check; the value normally comes from the parse in atualizaConfiguracoes, so
        // zero or negative numbers are stored as given.
        this.SroObjetosPorConsulta = SroObjetosPorConsulta;
    }

    /**
     * @return the SroSenha
     */
    public String getSroSenha() {
        return SroSenha;
    }

    /**
     * @param SroSenha the SroSenha to set
     */
    public void setSroSenha(String SroSenha) {
        this.SroSenha = SroSenha;
    }

    /**
     * @return the SroUsuario
     */
    public String getSroUsuario() {
        return SroUsuario;
    }

    /**
     * @param SroUsuario the SroUsuario to set
     */
    public void setSroUsuario(String SroUsuario) {
        this.SroUsuario = SroUsuario;
    }

    /**
     * @return the SroperiodoRetencao
     */
    public String getSroperiodoRetencao() {
        return SroperiodoRetencao;
    }

    /**
     * @param SroperiodoRetencao the SroperiodoRetencao to set
     */
    public void setSroperiodoRetencao(String SroperiodoRetencao) {
        this.SroperiodoRetencao = SroperiodoRetencao;
    }

    /**
     * @return the enderecoWSDL
     */
    public String getEnderecoWSDL() {
        return enderecoWSDL;
    }

    /**
     * @param enderecoWSDL the enderecoWSDL to set
     */
    public void setEnderecoWSDL(String enderecoWSDL) {
        this.enderecoWSDL = enderecoWSDL;
    }

    /**
     * @return the enderecoAtualizacao
     */
    public String getEnderecoAtualizacao() {
        return enderecoAtualizacao;
    }

    /**
     * @param enderecoAtualizacao the enderecoAtualizacao to set
     */
    public void setEnderecoAtualizacao(String enderecoAtualizacao) {
        this.enderecoAtualizacao = enderecoAtualizacao;
    }

    /**
     * @return the httpProxyHost
     */
    public String getHttpProxyHost() {
        return httpProxyHost;
    }

    /**
     * @param httpProxyHost the httpProxyHost to set
     */
    public void setHttpProxyHost(String httpProxyHost) {
        this.httpProxyHost = httpProxyHost;
    }

    /**
     * @return the httpProxyPassword
     */
    public String getHttpProxyPassword() {
        return httpProxyPassword;
    }

    /**
     * @param httpProxyPassword the httpProxyPassword to set
     */
    public void setHttpProxyPassword(String httpProxyPassword) {
        this.httpProxyPassword = httpProxyPassword;
    }

    /**
     * @return the httpProxyPort
     */
    public String getHttpProxyPort() {
        return httpProxyPort;
    }

    /**
     * @param httpProxyPort the httpProxyPort to set
     */
    public void setHttpProxyPort(String httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }

    /**
     * @return the httpProxySet
     */
    public String getHttpProxySet() {
        return httpProxySet;
    }

    /**
     * @param httpProxySet the httpProxySet to set
     */
    public void setHttpProxySet(String httpProxySet) {
        this.httpProxySet = httpProxySet;
    }

    /**
     * @return the httpProxyUser
     */
    public String getHttpProxyUser() {
        return httpProxyUser;
    }

    /**
     * @param httpProxyUser the httpProxyUser to set
     */
    public void setHttpProxyUser(String httpProxyUser) {
        this.httpProxyUser = httpProxyUser;
    }

    /**
     * @return the permissoes
     */
    public List<AcessoPermissao> getPermissoes() {
        // Returns the live list, so changes made by a caller alter the matrix that
        // getPermissaoUsuario and later rebuilds use.
        return permissoes;
    }

    /**
     * @param permissoes the permissoes to set
     */
    public void setPermissoes(List<AcessoPermissao> permissoes) {
        // Replaces the list outright; the next setUsuarioLogado clears and refills whatever list
        // is held here at that moment.
        this.permissoes = permissoes;
    }

    /**
     * @return the relatorio
     */
    public String getRelatorio() {
        return relatorio;
    }

    /**
     * @param relatorio the relatorio to set
     */
    public void setRelatorio(String relatorio) {
        this.relatorio = relatorio;
    }

    /**
     * @return the temporizadorPeriodoAtualizacoes
     */
    public String getTemporizadorPeriodoAtualizacoes() {
        return temporizadorPeriodoAtualizacoes;
    }

    /**
     * @param temporizadorPeriodoAtualizacoes the temporizadorPeriodoAtualizacoes to set
     */
    public void setTemporizadorPeriodoAtualizacoes(String temporizadorPeriodoAtualizacoes) {
        this.temporizadorPeriodoAtualizacoes = temporizadorPeriodoAtualizacoes;
    }

    /**
     * @return the toplinkJdbcDriver
     */
    public String getToplinkJdbcDriver() {
        return toplinkJdbcDriver;
    }

    /**
     * @param toplinkJdbcDriver the toplinkJdbcDriver to set
     */
    public void setToplinkJdbcDriver(String toplinkJdbcDriver) {
        this.toplinkJdbcDriver = toplinkJdbcDriver;
    }

    /**
     * @return the toplinkJdbcPassword
     */
    public String getToplinkJdbcPassword() {
        return toplinkJdbcPassword;
    }

    /**
     * @param toplinkJdbcPassword the toplinkJdbcPassword to set
     */
    public void setToplinkJdbcPassword(String toplinkJdbcPassword) {
        this.toplinkJdbcPassword = toplinkJdbcPassword;
    }

    /**
     * @return the toplinkJdbcUrl
     */
    public String getToplinkJdbcUrl() {
        return toplinkJdbcUrl;
    }

    /**
     * @param toplinkJdbcUrl the toplinkJdbcUrl to set
     */
    public void setToplinkJdbcUrl(String toplinkJdbcUrl) {
        this.toplinkJdbcUrl = toplinkJdbcUrl;
    }

    /**
     * @return the toplinkJdbcUser
     */
    public String getToplinkJdbcUser() {
        return toplinkJdbcUser;
    }

    /**
     * @param toplinkJdbcUser the toplinkJdbcUser to set
     */
    public void setToplinkJdbcUser(String toplinkJdbcUser) {
        this.toplinkJdbcUser = toplinkJdbcUser;
    }

    /**
     * @return the dirBackup
     */
    public String getDirBackup() {
        return dirBackup;
    }

    /**
     * @param dirBackup the dirBackup to set
     */
    public void setDirBackup(String dirBackup) {
        this.dirBackup = dirBackup;
    }
}
