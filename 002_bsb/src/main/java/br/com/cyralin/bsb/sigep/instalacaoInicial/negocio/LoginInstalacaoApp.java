/*
 * Runs the first-time installation of the local client database. instala asks the operator to
 * confirm, opens the WSDL address dialog, builds and checks the installation user, then calls
 * executaPrimeiraInstalacao; if that fails it calls limpaBanco to remove partly loaded data.
 * executaPrimeiraInstalacao wipes the tables, seeds a version row, an Administrator profile, a
 * module with full permissions per ModulosSigep value, an administrator user and a local copy of
 * the installation user. It then shows the administrator dialog, stores the administrator as the
 * session's logged user and runs AtualizaBancoCliente in installation mode. instala ends the
 * process with System.exit(0) on cancel and on every error path.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.negocio;

import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaBancoCliente;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Cliente;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.modelo.Versao;
import br.com.cyralin.bsb.sigep.banco.negocio.AcessoModuloController;
import br.com.cyralin.bsb.sigep.banco.negocio.AcessoPerfilController;
import br.com.cyralin.bsb.sigep.banco.negocio.AcessoPermissaoController;
import br.com.cyralin.bsb.sigep.banco.negocio.CartaoPostagemController;
import br.com.cyralin.bsb.sigep.banco.negocio.ClienteController;
import br.com.cyralin.bsb.sigep.banco.negocio.ContratoController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoAdicionalController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoController;
import br.com.cyralin.bsb.sigep.banco.negocio.UnidadePostagemController;
import br.com.cyralin.bsb.sigep.banco.negocio.UsuarioController;
import br.com.cyralin.bsb.sigep.banco.negocio.VersaoController;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroAtualizacaoBancoCliente;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroCriacaoUsuarioAdministrador;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroCriacaoUsuarioInstalacao;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroPreparacaoBancoLocal;
import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.CadastraWsdl;
import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.TelaCriaAdministrador;
import br.com.cyralin.bsb.sigep.master.bean.cliente.StatusUsuario;
import br.com.cyralin.bsb.sigep.master.bean.cliente.UsuarioInstalacao;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.Cripto;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/*
 * Classe controladora para a tela de login de instalação. Possui a função de realizar a carga inicial
 * caso o banco Cliene esteja vazio.
 * 
 */
public class LoginInstalacaoApp
{

    /**
     * Local copy of the installation user, filled in by executaPrimeiraInstalacao.
     */
    Usuario usuarioInstalacaoCliente = null;
    /**
     * The controller fields are null until executaPrimeiraInstalacao builds them, so they must not
     * be used before that call.
     */
    UsuarioController usrController = null;
    AcessoPerfilController acessoPerfilController = null;
    AcessoPermissaoController acessoPermissaoController = null;
    AcessoModuloController acessoModuloController = null;
    VersaoController versaoController = null;
    /**
     * Starts as the newly built profile and is then replaced by the stored profile of type
     * Administrador; both local users get this profile.
     */
    AcessoPerfil admPerfil = null;
    /**
     * Administrator user created during installation; it is returned and becomes the session's
     * logged user.
     */
    Usuario usuarioAdministrador = null;
    SessaoLogin sl = SessaoLogin.getInstancia();
    /**
     * Not used directly here; it is handed to TelaCriaAdministrador and AtualizaBancoCliente.
     */
    private EntityManager em;

    public LoginInstalacaoApp(EntityManager em)
    {
        this.em = em;
    }

    /*
     * Método que realiza a instalão inicial do sistema, com base no login e senha
     * do usuário fornecido.
     */
    public void instala(String login, String senha)
    {

        //seta a cor do optionPane
        String rgb = "fef6bf";
        // Each pair of hex digits becomes one colour channel, e.g. "a0ff10" gives red 160, green
        // 255, blue 16; the colour is set on MudaCorJptionPane before any dialog opens so every
        // later dialog uses it.
        Color cor;
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);
        cor = new Color(vermelho, verde, azul);
        MudaCorJptionPane.setCorJOptionPane(cor);

        JOptionPane jo = new JOptionPane();

        // showConfirmDialog is static and called through the instance; any answer other than OK,
        // including closing the window, takes the else branch and exits.
        int resp = jo.showConfirmDialog(null, MudaCorJptionPane.quebraTextoLinha("O banco do Sigep Cliente está vazio! Confirma a execução da Instalação inicial do "
                + "Sigep Cliente? Pressione OK se esta execução é de uma instalação inicial ou CANCELAR se deseja sair do login do sistema."), "SIGEP - Login", jo.OK_CANCEL_OPTION, jo.QUESTION_MESSAGE, MudaCorJptionPane.pegaIcone("alerta"));
        //caso a resposta for OK
        if (resp == jo.OK_OPTION)
        {
            //instancia a tela para cadastro do wsdl
            CadastraWsdl cadastrawsdl = new CadastraWsdl(null, true);
            // The address dialog is shown before the web-service address is read below, so this
            // order must be kept.
            cadastrawsdl.setVisible(true);
            //seta a tela para nulo
            cadastrawsdl = null;
            

            UsuarioInstalacao usuarioInstalacao = null;

            //verifica no WebServer o usuario informado
            try
            {
                // The address is only printed to standard output here.
                String wsdlEndereco = SigepWebService.EnderecoWsdl();

                System.out.println("endereco " +wsdlEndereco);
                
                String senhaC = Cripto.geraChave(senha);
                
                new WebServiceClientController();

                usuarioInstalacao = new UsuarioInstalacao();
                // An installation user with status INATIVO stops the installation at once with an
                // error and exit.
                if ( usuarioInstalacao.getStatus().equals(StatusUsuario.INATIVO) )
                {
                    MudaCorJptionPane.mudaCor("erro","O usuario de instalação está desativado!" +
                    " Entre em contato com o Gerente de Conta para verificar o problema ocorrido!","SIGEP - Instalação inicial");
                    System.exit(0);
                }
            }
            catch (LinkageError ex1) //linkage error para tratar o erro na autentificação do usuário
            {
            	MudaCorJptionPane.mudaCor("erro","Erro ao obter o usuario de instalação do sigep Master " +
                "Tente novamente, se o erro persistir, entre em contato com o administrador do sistema! MOTIVO: " + ex1.getMessage(),"SIGEP - Instalacao inicial");
                System.exit(0);                
            }
            catch (Exception ex)
            {

                MudaCorJptionPane.mudaCor("erro","Erro ao obter o usuario de instalação do sigep Master. " +
                    "Tente novamente, se o erro persistir, entre em contato com o administrador do sistema! MOTIVO: " + ex.getMessage(),"SIGEP - Instalacao inicial");
                System.exit(0);
            }

            //caso o retorno do teste for nulo
            if (usuarioInstalacao == null)
            {
                MudaCorJptionPane.mudaCor("erro","O login e senha fornecidos não foram identificados como de um Usuario de Instalação no SigepMaster","SIGEP - Instalacao inicial");
                System.exit(0);
            }

            //tenta acessar o executa instalação passando o usuario de instalacao
            //na execução da classe
            try
            {
                // Any failure of the load goes to the handler, which first tries to wipe the
                // partly filled tables and then exits.
                this.executaPrimeiraInstalacao(usuarioInstalacao);
            }
            catch (Exception ex)
            {
                try
                {
                    limpaBanco();
                }
                catch ( Exception ex1 )
                {
                	// Cleanup failed too, so the message carries both the install error and the
                	// cleanup error before exiting.
                	MudaCorJptionPane.mudaCor("erro","Erro ao realizar a instalação de dados do SigepMaster " +
	                    "na base de dados local. Atenção : Não foi possivel a limpeza do banco com os dados configurados parcialmente "+
	                    "Entre em contato com o administrados do sistema. MOTIVO: " + ex.getMessage() + " "+ ex1.getMessage(),"SIGEP - Instalacao inicial");
	                System.exit(0);
                }
                
                // Cleanup succeeded; the operator is told to retry, which starts again from empty
                // tables.
                MudaCorJptionPane.mudaCor("erro","Erro ao realizar a instalação de dados do SigepMaster " +
                    "na base de dados local. Tente novamente e em caso de erro entre em contato com o administrados "+
                    "do sistema. MOTIVO: " + ex.getMessage(),"SIGEP - Instalacao inicial");
                System.exit(0);
            }


        }
        else
        {
            // Reached when the operator cancels or closes the confirmation dialog.
            System.exit(0);

        }

    }

    //limpa banco
    private void limpaBanco() throws ConexaoException, Exception {

        // Deletes every row entity by entity: permissions, modules, users, profiles, cards,
        // contracts, clients, posting units, services, additional services. Permissions go first
        // because each one refers to a profile and a module. For the other entities, their
        // associations are emptied or set to null and saved before excluir is called. Any
        // exception propagates to the caller, leaving the remaining tables untouched.
        try
        {
            //limpa permissoes acesso
            AcessoPermissaoController acessoPermissao = new AcessoPermissaoController(SigepMapaBanco.getMapa());
            Collection<AcessoPermissao> listaAcessoPermissao = new HashSet<AcessoPermissao>();
            // The empty HashSet is replaced by getTodos; the null check covers a null result, and
            // an empty result just skips the loop.
            listaAcessoPermissao = acessoPermissao.getTodos();
            if ( listaAcessoPermissao != null )
            {
                for ( AcessoPermissao ap : listaAcessoPermissao )
                {
                    acessoPermissao.excluir(ap);
                }
            }
            
            //limpa modulos de acesso
            AcessoModuloController acessoModulo = new AcessoModuloController(SigepMapaBanco.getMapa());
            Collection<AcessoModuloSigep> listaAcessoModulo = new HashSet<AcessoModuloSigep>();
            listaAcessoModulo = acessoModulo.getTodos();
            if ( listaAcessoModulo != null )
            {
                for ( AcessoModuloSigep am : listaAcessoModulo )
                {
                    // The module's permission set is emptied and saved before delete, so the
                    // delete runs on a module with no permissions attached.
                    am.setPermissoesModulo(new HashSet<AcessoPermissao>());
                    
                    acessoModulo.salvar(am);
                    
                    acessoModulo.excluir(am);
                }
            }
            
            //limpa usuarios
            UsuarioController usuario = new UsuarioController(SigepMapaBanco.getMapa());
            Collection<Usuario> listaUsuario = new HashSet<Usuario>();
            listaUsuario = usuario.getTodos();
            if ( listaUsuario != null )
            {
                for ( Usuario usu : listaUsuario )
                {
                    usu.setCartoesVisiveis(new HashSet<CartaoPostagem>());
                    usu.setContratosVisiveis(new HashSet<Contrato>());
                    // Profiles are set to null rather than an empty set, unlike the other
                    // associations cleared here.
                    usu.setPerfis(null);
                    
                    usuario.salvar(usu);
                    
                    usuario.excluir(usu);
                }
            }
            
            //limpa tabelas de acessoo a perfis
            AcessoPerfilController acessoPerfil = new AcessoPerfilController(SigepMapaBanco.getMapa());
            Collection<AcessoPerfil> listaAcessoPerfil = new HashSet<AcessoPerfil>();
            listaAcessoPerfil = acessoPerfil.getTodos();
            if ( listaAcessoPerfil != null )
            {
                for ( AcessoPerfil ap : listaAcessoPerfil )
                {
                    ap.setPermissoes(new HashSet<AcessoPermissao>());
                    
                    acessoPerfil.salvar(ap);
                    
                    acessoPerfil.excluir(ap);
                }
            }
            
            //limpa cartoes
            CartaoPostagemController cartaoPostagem = new CartaoPostagemController(SigepMapaBanco.getMapa());
            Collection<CartaoPostagem> listaCP = new HashSet<CartaoPostagem>();
            listaCP = cartaoPostagem.getTodos();
            if ( listaCP != null )
            {
                for ( CartaoPostagem cp : listaCP )
                {
                    // Every link from the card to contract, people, PLPs, services and users is
                    // cut and saved before the card row is deleted.
                    cp.setContrato(null);
                    cp.setPessoas(new ArrayList<>());
                    cp.setPlpsVisiveis(new ArrayList<>());
                    cp.setServicos(new ArrayList<Servico>());
                    cp.setUsuarios(new HashSet<Usuario>());
                    
                    cartaoPostagem.salvar(cp);
                    
                    cartaoPostagem.excluir(cp);
                }
            }
            
            //limpa contratos
            ContratoController contrato = new ContratoController(SigepMapaBanco.getMapa());
            Collection<Contrato> listaContrato = new HashSet<Contrato>();
            listaContrato = contrato.getTodos();
            if ( listaContrato != null )
            {
                for ( Contrato con : listaContrato )
                {
                    // The contract is detached from its client and users first; clients are
                    // deleted after contracts.
                    con.setCliente(null);
                    con.setUsuarios(new HashSet<Usuario>());
                    
                    contrato.salvar(con);
                    
                    contrato.excluir(con);
                }
            }
            
            //limpa clientes
            ClienteController cliente = new ClienteController(SigepMapaBanco.getMapa());
            Collection<Cliente> listaCliente = new HashSet<Cliente>();
            listaCliente = cliente.getTodos();
            if ( listaCliente != null )
            {
                for ( Cliente cli : listaCliente )
                {
                    cli.setContratos(new ArrayList<Contrato>());
                    
                    cliente.salvar(cli);
                    
                    cliente.excluir(cli);
                }
            }
            
            //limpa UP´s
            UnidadePostagemController upC = new UnidadePostagemController(SigepMapaBanco.getMapa());
            Collection<UnidadePostagem> listaUP = new HashSet<UnidadePostagem>();
            listaUP = upC.getTodos();
            if ( listaUP != null )
            {
                for ( UnidadePostagem up : listaUP )
                {
                    // Posting units come after cards, and their card list is cleared before
                    // delete.
                    up.setCartoesPostagem(new ArrayList<CartaoPostagem>());
                    
                    upC.salvar(up);
                    
                    upC.excluir(up);
                }
            }
            
            //limpa servicos
            ServicoController sC = new ServicoController(SigepMapaBanco.getMapa());
            Collection<Servico> listaS = new HashSet<Servico>();
            listaS = sC.getTodos();
            if ( listaS != null )
            {
                for ( Servico s : listaS )
                {
                    // Both service links are cleared; additional services are deleted last with
                    // their service list cleared too.
                    s.setCartoesPostagem(new ArrayList<CartaoPostagem>());
                    s.setServicosAdicionais(new ArrayList<ServicoAdicional>());
                    
                    sC.salvar(s);
                    
                    sC.excluir(s);
                }
            }
            
            //limpa servicos adicionais
            ServicoAdicionalController saC = new ServicoAdicionalController(SigepMapaBanco.getMapa());
            Collection<ServicoAdicional> listaSA = new HashSet<ServicoAdicional>();
            listaSA = saC.getTodos();
            if ( listaSA != null )
            {
                for ( ServicoAdicional sa : listaSA )
                {
                    sa.setServicos(new ArrayList<Servico>());
                    
                    saC.salvar(sa);
                    
                    saC.excluir(sa);
                }
            }
            
        }
        finally
        {
        }
    }

    /*
     * Método que fica responsável para realizar o processo de carga e
     * subida do usuarios de instalação e administrador para a base de dados 
     * local.
     */
    public Usuario executaPrimeiraInstalacao(UsuarioInstalacao usuarioInstalador)
            throws ErroCriacaoUsuarioInstalacao, ConexaoException, ErroCriacaoUsuarioAdministrador, ErroAtualizacaoBancoCliente, ErroPreparacaoBancoLocal, Exception
    {

        try
        {


            // All controllers share the mapping from SigepMapaBanco.getMapa() and are kept in
            // fields for the steps below.
            usrController = new UsuarioController(SigepMapaBanco.getMapa());
            acessoPerfilController = new AcessoPerfilController(SigepMapaBanco.getMapa());
            acessoPermissaoController = new AcessoPermissaoController(SigepMapaBanco.getMapa());
            acessoModuloController = new AcessoModuloController(SigepMapaBanco.getMapa());
            versaoController = new VersaoController(SigepMapaBanco.getMapa());

                     //tenta excluir todas as tabelas
                    try {
                        // Tables are wiped first so a repeated installation starts empty; a
                        // cleanup failure here exits the process instead of throwing.
                        limpaBanco();
                        
                    } catch ( Exception ex )
                    {
                            MudaCorJptionPane.mudaCor("erro","Erro ao realizar a instalação de dados do SigepMaster " +
                    "na base de dados local. Atenção : Não foi possivel a limpeza do banco com os dados configurados parcialmente "+
                    "Entre em contato com o administrados do sistema. MOTIVO: " + ex.getMessage(),"SIGEP - Instalacao inicial");
                System.exit(0);
                    }

            //Inicializa tabela versao
            try
            {
                Versao v = new Versao();

                // Version row starts at "0"; GregorianCalendar months are zero-based, so month 1
                // is the second month of the year.
                v.setNumero("0");
                GregorianCalendar gc = new GregorianCalendar(2000, 1, 1);
                v.setDataCriacao(gc.getTime());
                versaoController.salvar(v);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Only this step prints the stack trace before wrapping the error in
                // ErroPreparacaoBancoLocal.
                throw new ErroPreparacaoBancoLocal("Erro na inicialização da tabela versao! Processo foi abortado!");
            }


            //Cria Perfil Administrador local
            admPerfil = new AcessoPerfil("Administrador");

            try
            {
                admPerfil.setDescricao("Perfil de acesso completo para administração do sistema.");
                admPerfil.setStatus(ParametrosApi.StatusPerfil.Ativado);
                admPerfil.setTipo(ParametrosApi.TipoPerfil.Administrador);
                admPerfil.setDataInclusao(new Date());

                acessoPerfilController.salvar(admPerfil);
            }
            catch (Exception ex)
            {
                throw new ErroPreparacaoBancoLocal("Erro na criação do perfil de Administrador! Processo foi abortado!");
            }

            //Cria Modulos de acesso e as permiões para o administrador
            try
            {
                // One module per ModulosSigep value, each with alter, delete, insert, search and
                // status set to true; the module is saved before the permission that refers to it.
                for (ParametrosApi.ModulosSigep modulosSigep : ParametrosApi.ModulosSigep.values())
                {
                    AcessoModuloSigep ams = new AcessoModuloSigep(modulosSigep.name());
                    AcessoPermissao admPermissao = new AcessoPermissao(admPerfil, ams);
                    admPermissao.setAltera(true);
                    admPermissao.setDeleta(true);
                    admPermissao.setInsere(true);
                    admPermissao.setPesquisa(true);
                    admPermissao.setStatusModulo(true);

                    acessoModuloController.salvar(ams);
                    acessoPermissaoController.salvar(admPermissao);
                }

            }
            catch (Exception ex)
            {
                throw new ErroPreparacaoBancoLocal("Erro na configuração de modulos e permissoes na base de dados local! Processo foi abortado!");
            }

            //Seta permissoes de acesso ao administrador e Atualiza perfil
            //de adminitrador para conter as permissoes corretas
            try
            {

                // Re-reads every profile and keeps the last one of type Administrador, so later
                // users get the stored instance. If none matches, the profile built above is kept,
                // and it is saved again either way.
                Collection<AcessoPerfil> listaPerfil = acessoPerfilController.getTodos();
                for (AcessoPerfil acesso : listaPerfil)
                {
                    if (acesso.getTipo().equals(ParametrosApi.TipoPerfil.Administrador))
                    {
                        admPerfil = acesso;
                    }
                }
                acessoPerfilController.salvar(admPerfil);
            }
            catch (Exception ex)
            {
                throw new ErroPreparacaoBancoLocal("Erro na configuração de perfis de acesso ao Administrador" +
                        "na base de dados local! Processo foi abortado!");
            }



            //Cria Usuario Administrador local
            try
            {

                // Empty second argument, empty CPF and validity "999999"; the id read right after
                // construction is set back at the end, after the other setters have run.
                usuarioAdministrador = new Usuario("ADMINISTRADOR", "");
                long id = usuarioAdministrador.getId();
                usuarioAdministrador.setCartoesVisiveis(new HashSet<CartaoPostagem>());
                usuarioAdministrador.setContratosVisiveis(new HashSet<Contrato>());
                usuarioAdministrador.setCpf("");
                // Dates are copied from the installation user; a null date throws here and is
                // reported as an administrator creation error.
                usuarioAdministrador.setDataAtualizacao(usuarioInstalador.getDataAtualizacao().toGregorianCalendar().getTime());
                usuarioAdministrador.setDataInclusao(usuarioInstalador.getDataInclusao().toGregorianCalendar().getTime());
                usuarioAdministrador.setDataSenha(usuarioInstalador.getDataSenha().toGregorianCalendar().getTime());
                usuarioAdministrador.setNome("Usuario Administrados do Sigep Cliente");
                usuarioAdministrador.getPerfis().add(admPerfil);
                usuarioAdministrador.setPessoas(new HashSet<>());
                usuarioAdministrador.setStatus(ParametrosApi.StatusUsuario.Ativo);
                usuarioAdministrador.setTipoUsuario(ParametrosApi.TipoUsuario.Administrador);
                usuarioAdministrador.setValidade("999999");
                usuarioAdministrador.setId(id);

                usrController.salvar(usuarioAdministrador);
            }
            catch (Exception ex)
            {
                throw new ErroCriacaoUsuarioAdministrador("Erro na criação do usuario Administrador! Processo foi abortado!");
            }

            //Cria Usuario instaladao local

            usuarioInstalacaoCliente = new Usuario(usuarioInstalador.getLogin(), usuarioInstalador.getSenha());

            try
            {
                // atualiza dados do usuario instalao local
                //com o que possui no usuario mester               
                usuarioInstalacaoCliente.setSenha(usuarioInstalador.getSenha());
                usuarioInstalacaoCliente.setCartoesVisiveis(new HashSet<CartaoPostagem>());
                usuarioInstalacaoCliente.setContratosVisiveis(new HashSet<Contrato>());
                usuarioInstalacaoCliente.setCpf("");
                usuarioInstalacaoCliente.setDataAtualizacao(usuarioInstalador.getDataAtualizacao().toGregorianCalendar().getTime());
                usuarioInstalacaoCliente.setDataInclusao(usuarioInstalador.getDataInclusao().toGregorianCalendar().getTime());
                usuarioInstalacaoCliente.setDataSenha(usuarioInstalador.getDataSenha().toGregorianCalendar().getTime());
                // The local installation user keeps the same id, name, password and validity as
                // the installation user it was built from.
                usuarioInstalacaoCliente.setId(usuarioInstalador.getId());
                usuarioInstalacaoCliente.setNome(usuarioInstalador.getNome());
                // Gets the same Administrador profile, so it holds every module permission created
                // above.
                usuarioInstalacaoCliente.getPerfis().add(admPerfil);
                usuarioInstalacaoCliente.setPessoas(new HashSet<>());
                usuarioInstalacaoCliente.setStatus(ParametrosApi.StatusUsuario.Ativo);
                usuarioInstalacaoCliente.setTipoUsuario(ParametrosApi.TipoUsuario.Instalacao);
                usuarioInstalacaoCliente.setValidade(usuarioInstalador.getValidade());


                // Any failure in the steps up to here ends executaPrimeiraInstalacao with one of
                // the typed exceptions, which instala turns into cleanup and exit.
                usrController.salvar(usuarioInstalacaoCliente);

            }
            catch (Exception ex)
            {
                throw new ErroCriacaoUsuarioInstalacao("Erro na criação do usuario de instalacao! Processo foi abortado!");
            }
        }
        finally
        {
        }

        try
        {
            // Receives the administrator built above and the entity manager.
            TelaCriaAdministrador criaAdm = new TelaCriaAdministrador(SigepApp.getApplication().getMainFrame(), true, usuarioAdministrador,em);
            criaAdm.setVisible(true);
                        
            // OK shows a confirmation. CANCELAR throws, but that throw is caught just below and
            // rewrapped with the "Erro na criação" prefix. Any other return value goes on as if
            // accepted.
            if ( criaAdm.modoRetorno == ParametrosApi.ModoRetorno.OK )
            {
                MudaCorJptionPane.mudaCor("confirma", "O usuario administrador ("
                        + usuarioAdministrador.getNome() + ") foi criado com sucesso.", "SIGEP - Instalacao inicial");
            }
            else if ( criaAdm.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR) )
            {
                throw new ErroCriacaoUsuarioAdministrador("Criação do usuario administrador foi cancelada! " +
                    "Operação de instalação inicial foi abortada!");
            }
            
            // The administrator becomes the logged user before the data load runs.
            sl.setUsuarioLogado(usuarioAdministrador);
        }
        catch (Exception ex)
        {
            throw new ErroCriacaoUsuarioAdministrador("Erro na criação do usuario administrador : " + ex.getMessage());

        }



        AtualizaBancoCliente atualizaBanco = new AtualizaBancoCliente(em);
        // Loads the installation user's parameters in Instalacao mode with null as first argument;
        // exceptions here escape to instala, which wipes the tables and exits.
        atualizaBanco.AtualizaBancoCliente(null, usuarioInstalador.getParametros(), AtualizaBancoCliente.TipoCarga.Instalacao);

        // instala does not use the returned administrator.
        return usuarioAdministrador;

    }
}
