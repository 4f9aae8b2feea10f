package br.com.cyralin.bsb.sigep.telaInicial.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.dao.util.JPAUtil;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.configuracao.janela.ConfiguracoesSigepView;
import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.TelaCriaAdministrador;
import br.com.cyralin.bsb.sigep.login.janela.LoginView;
import br.com.cyralin.bsb.sigep.login.negocio.LoginApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;
import br.com.cyralin.bsb.sigep.temporizador.Temporizador;
import br.com.cyralin.bsb.sigep.util.AtualizaSigep;
import br.com.cyralin.bsb.sigep.util.ConexaoBanco;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.sql.SQLException;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.apache.derby.impl.drda.NetworkServerControlImpl;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import sun.jvmstat.monitor.HostIdentifier;
import sun.jvmstat.monitor.MonitorException;
import sun.jvmstat.monitor.MonitoredHost;
import sun.jvmstat.monitor.MonitoredVm;
import sun.jvmstat.monitor.MonitoredVmUtil;
import sun.jvmstat.monitor.VmIdentifier;

/**
 * The main class of the application.
 */
public class SigepApp extends SingleFrameApplication implements Application.ExitListener {

    /**
     * Startup state is kept in static fields, so main and the static helpers reach it before
     * launch; em is the single EntityManager the program uses.
     */
    private static JDialog login;
    private static Color corLinhaTabelas = new Color(230, 230, 230);
    private static Map mapa;
    private static NetworkServerControlImpl networkServer;
    public static EntityManager em;
    private static SessaoLogin sl;
    private static UsuarioDAO usuarioDAO;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        SigepView sigep = new SigepView(this);
        // Registering as exit listener makes canExit run on every exit request.
        addExitListener(this);
        show(sigep);

    }

    /**
     * Does nothing.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of SigepApp
     */
    public static SigepApp getApplication() {
        // Returns the one instance created by launch.
        return Application.getInstance(SigepApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) throws
            ClassNotFoundException, InstantiationException,
            IllegalAccessException, ConexaoException, Exception {

        //verifica se já existe outra instancia aberta
        RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
        // The runtime name has the form "pid@host", so the part before "@" is this process id;
        // "4321@estacao" gives 4321.
        int runtimePid = Integer.parseInt(rt.getName().substring(0, rt.getName().indexOf("@")));
        // A false result means another JVM with the same command line is running, and this start
        // ends before the database is touched.
        if (!(SigepApp.verificaExecucao(runtimePid))) {
            MudaCorJptionPane.mudaCor("alerta", "O Sigep já está em execução.", "Sigep");
            System.exit(0);
        }

        //muda a cor de determinadas áreas do sigep
        UIManager.put("Table.alternateRowColor", corLinhaTabelas);
        UIManager.put("Table.gridColor", Color.WHITE);

        //inicia o banco de dados
        atualizaSplash("Iniciando Sigep...");
        try {
            mapa = SigepMapaBanco.getMapa();
        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The Derby network server has to be running before the connection test and the
        // EntityManager below, because both connect to it.
        iniciarBanco();

        //verifica se a conexão com o banco esta estabelecida
        testaConexaoBanco();

        //inicia o entitymanager utilizado em todo o programa
        try {
            em = new JPAUtil().getEntityManager(SigepMapaBanco.getMapa());

            //define a sessão de usuarioLogado.
            sl = SessaoLogin.getInstancia();
            usuarioDAO = new UsuarioDAO(em);
        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
            fecharSplash();
            MudaCorJptionPane.mudaCor("erro", "Houve um erro no acesso a base de dados do Sigep.", "SIGEP - Banco de dados");
            System.exit(0);
        }

        //verifica a existencia de um usuario administrador
        verificaUsuarioAdministrador();

        //verifica se possui uma nova atualização do sigep
        int intervaloDeVerificacao = 1; //indica os minutos entre uma atualização e outra
        // The interval is given in milliseconds: 1 minute * 60 * 1000 = 60000.
        AtualizaSigep atualizaSigep = new AtualizaSigep((intervaloDeVerificacao * 60 * 1000), "automatico");
        String status = atualizaSigep.getStatusApp();

        // A missing status counts as a first run and is stored as "on_line".
        if (status == null) {

            atualizaSigep.setStatusApp("on_line");
            status = "on_line";

        } else if (status.equals("on_update")) {

            MudaCorJptionPane.mudaCor("alerta", "O Sigep está atualizando as bases de dados, tente um novo acesso mais tarde.", "Sigep");
            System.exit(0);
        }

        //inicia aplicacao somente se o status for on_line
        if (status.equals("on_line")) {

            //atualiza o sigep antes de iniciar os processos
            atualizaSigep.setStatusApp("on_update");
            try {
                atualizaSigep.atualizaSemThread(em);
            } finally {
                atualizaSigep.setStatusApp("on_line");
            }

            //chama a inicializacao do sigep
            launch(SigepApp.class, args);

            // atualiza o sigep após iniciar a aplicação
            atualizaSigep.atualiza();

            // carga periódica do histórico de rastreamento
            Temporizador.getInstancia(em);
        }
    }

    //verifica se já existe uma instancia da aplicação
    private static boolean verificaExecucao(int processPid) {

        try {
            // Every start waits one second before the process scan.
            Thread.sleep(1000);

        } catch (InterruptedException ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
        }

        MonitoredHost host;
        Set vms;
        MonitoredVm mvm;
        String processName;
        try {
            // A null host identifier selects the local host.
            host = MonitoredHost.getMonitoredHost(new HostIdentifier((String) null));
            vms = host.activeVms();
            mvm = null;
            processName = null;
        } catch (URISyntaxException sx) {
            throw new InternalError(sx.getMessage());
        } catch (MonitorException mx) {
            throw new InternalError(mx.getMessage());
        }

        // If this process's own command line cannot be read, processName stays null,
        // equalsIgnoreCase never matches, and the check returns true.
        try {
            mvm = host.getMonitoredVm(new VmIdentifier(
                    String.valueOf(processPid)));
            processName = MonitoredVmUtil.commandLine(mvm);
            // Only the text after the last backslash is compared; "C:\Sigep\bin\sigep.jar" becomes
            // "sigep.jar".
            processName = processName.substring(processName.lastIndexOf("\\") + 1, processName.length());
            mvm.detach();

        } catch (Exception x) {
        }

        for (Object vmid : vms) {

            // activeVms yields Integer ids; entries of any other type are skipped.
            if (vmid instanceof Integer) {

                int pid = ((Integer) vmid).intValue();
                String name = vmid.toString(); //default to pid if name not available

                // VMs that cannot be attached to or read are ignored.
                try {
                    mvm = host.getMonitoredVm(new VmIdentifier(name));

                    // obtém a linha de comando da VM
                    name = MonitoredVmUtil.commandLine(mvm);
                    name = name.substring(name.lastIndexOf("\\") + 1, name.length());
                    mvm.detach();

                    if (name.equalsIgnoreCase(processName)) {

                        // The own pid matches its own name, so only a different pid with the same
                        // command line counts as a second instance.
                        if (processPid != pid) {

                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    //verifica se a conexão com o banco esta estabelecida
    private static void testaConexaoBanco() {

        atualizaSplash("Conectando ao banco de dados...");

        try {
            // mapa is null here if SigepMapaBanco.getMapa failed above.
            ConexaoBanco.getInstancia().getConexao(mapa);

        } catch (SQLException ex) {

            fecharSplash();

            //Chama a tela de configurações caso o banco não tenha conexão
            MudaCorJptionPane.mudaCor("erro", "Houve um erro no acesso a base de dados do Sigep. Verifique a configuração do banco de dados na tela de propriedades.", "SIGEP - Banco de dados");
            ConfiguracoesSigepView propriedades = new ConfiguracoesSigepView(getApplication().getMainFrame(), true, ParametrosApi.ModoRetorno.FECHAR);
            propriedades.setVisible(true);

            //reinicia o sigep se o usuario confirmar a tela de propriedades
            if (propriedades.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
                // After the user confirms, the restart ends this JVM; with any other return mode
                // than OK or FECHAR, startup simply goes on.
                reiniciaSigep(false);

                //fecha o sigep se o usuario escolher fechar na tela de propriedades
            } else if (propriedades.getModoRetorno() == ParametrosApi.ModoRetorno.FECHAR) {
                System.exit(0);
            }

        } catch (Exception ex) {

            fecharSplash();

            //Chama a tela de configurações caso o banco não tenha conexão
            MudaCorJptionPane.mudaCor("erro", "Houve um erro no acesso a base de dados do Sigep. Verifique a configuração do banco de dados na tela de propriedades.", "SIGEP - Banco de dados");
            ConfiguracoesSigepView propriedades = new ConfiguracoesSigepView(getApplication().getMainFrame(), true, ParametrosApi.ModoRetorno.FECHAR);
            propriedades.setVisible(true);

            //reinicia o sigep se o usuario confirmar a tela de propriedades
            if (propriedades.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
                reiniciaSigep(false);

                //fecha o sigep se o usuario escolher fechar na tela de propriedades
            } else if (propriedades.getModoRetorno() == ParametrosApi.ModoRetorno.FECHAR) {
                System.exit(0);
            }
        }
    }

    //verifica a existencia de um usuario administrador
    private static void verificaUsuarioAdministrador() {

        atualizaSplash("Verificando usuários...");
        // If the lookup throws, the flag stays false and startup goes on to the login as if an
        // administrator existed.
        Boolean naoPossuiUsuarioAdministrador = false;

        //verifica se possui um usuario administrador cadastrado
        try {
            if (usuarioDAO.buscaUsuarioAdministrador() == null) {

                naoPossuiUsuarioAdministrador = true;
            }

        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
        }

        //caso não possua usuario administrador mostra a tela de criação.
        if (naoPossuiUsuarioAdministrador) {

            fecharSplash();
            MudaCorJptionPane.mudaCor("alerta", "Não foi encontrado nenhum Usuário Administrador na sua base de dados. Realize o cadastro na tela seguinte.", "Cadastro de Usuários");

            //exibe a tela para a criação do usuario administrador
            Usuario admin = new Usuario("", "");
            TelaCriaAdministrador criaAdmin = new TelaCriaAdministrador(getApplication().getMainFrame(), true, admin, em);
            getApplication().show(criaAdmin);

            //caso o usuário clique em fechar ou salvar a aplicação segue para as
            //próximos passos. Caso ele não clique em nenhum dos botões,
            //ficara encapsulado na tela de criação dos usuarios
            while (criaAdmin.modoRetorno != ParametrosApi.ModoRetorno.OK
                    && criaAdmin.modoRetorno != ParametrosApi.ModoRetorno.CANCELAR) {
            }

            if (criaAdmin.modoRetorno == ParametrosApi.ModoRetorno.OK) {

                MudaCorJptionPane.mudaCor("confirma", "Usuário criado com sucesso.", "Cadastro de Usuários");

                /*Executa o metodo que realiza a validação do usuário para
                 * o acesso a aplicação
                 */
                iniciaLogin();

            } else {

                MudaCorJptionPane.mudaCor("erro", "Para utilizar o sistema é necessário que seja criado pelo menos um usuário.", "Cadastro de Usuários");

                // encerra a aplicação
                System.exit(0);
            }
        } else {

            /*Executa o metodo que realiza a validação do usuário para
             * o acesso a aplicação caso já existam usuarios cadastrados
             */
            iniciaLogin();
        }
    }

    //inicializa o processo de login
    public static void iniciaLogin() {

        try {
            Usuario usuario = continuarConectado();

            if (usuario != null) {
                //Verifica se o usuario ja logou a primeira vez
                if (usuario.getIp() == null) {

                    //Recupera o IP da máquina que o usuario logou a primeira vez
                    usuario.setIp(InetAddress.getLocalHost().getHostAddress());

                    //Persiste na variável IP do usuário o IP desta máquina
                    em.getTransaction().begin();
                    usuarioDAO.salva(usuario);
                    em.getTransaction().commit();

                } else {

                    //o usuário ja logou a primeira vez, verificar se este é a mesma máquina
                    //onde logou a primeira vez
                    if (usuario.getIp().equals(InetAddress.getLocalHost().getHostAddress())) {

                        //validacao de login
                        atualizaSplash("Iniciando o sistema...");

                        LoginApp loginApp = new LoginApp(em);
                        Boolean retorno = loginApp.autenticarAcessoUsuario(usuario.getLogin(), usuario.getSenha(), ParametrosApi.TipoLogin.Acesso, true, true);

                        if (retorno) {

                            //atualiza as configurações do sistema
                            try {
                                sl.atualizaConfiguracoes();
                            } catch (Exception ex) {
                                MudaCorJptionPane.mudaCor("erro", "Houve um erro na recuperação das configurações do sistema. Entre no menu Configurações\\Sistema e verifique se todos os parâmetros estão corretamente preenchidos.", "Propriedades do Sistema");
                            }

                            //fecha o splash
                            fecharSplash();


                        } else {
                            //a autenticação automática falhou

                            //inicia tela de login
                            iniciaTelaLogin();
                        }

                    } else {

                        //Persiste no usuario a máquina em que esta logando
                        usuario.setIp(InetAddress.getLocalHost().getHostAddress());
                        em.getTransaction().begin();
                        usuarioDAO.salva(usuario);
                        em.getTransaction().commit();

                        //inicia tela de login
                        iniciaTelaLogin();

                    }

                }
            } else {

                //inicia tela de login
                iniciaTelaLogin();

            }
        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na verificação de usuários, se o problema persistir entre em contato com o administrador do sistema.", "Erro Login");
        }
    }

    //inicializa tela de login
    private static void iniciaTelaLogin() {

        atualizaSplash("Iniciando tela de login...");
        // The login dialog is built once and reused; the splash is closed only when it is first
        // built.
        if (login == null) {
            fecharSplash();
            login = new LoginView(getApplication().getMainFrame(), true, em);
            login.setLocationRelativeTo(getApplication().getMainFrame());
        }

        getApplication().show(login);

        LoginView lv = (LoginView) login;

        // aguarda enquanto o modo de retorno da tela de login for CANCELAR
        while (lv.modoRetorno == ParametrosApi.ModoRetorno.CANCELAR) {
        }
    }

    //verifica os usuario logados
    private static Usuario continuarConectado() {

        List<Usuario> usuarios;
        Usuario retorno = null;

        //roda via for buscando os usuários com conectado igual TRUE
        try {

            //recupera um lista contendo todos os usuarios do sigep
            usuarios = usuarioDAO.lista();

            // The first user with conectado true is returned; users after it are not visited, so
            // their null values stay unset.
            for (Usuario usuario : usuarios) {

                //ao encontrar a situação da variavel 'conectado' como 'null'
                //a variavel 'conectado' sera setada com false
                if (usuario.getConectado() == null) {

                    // Each null value is written in its own transaction before the loop goes on.
                    usuario.setConectado(false);

                    //salva a situação da conexão no sigep
                    em.getTransaction().begin();
                    usuarioDAO.salva(usuario);
                    em.getTransaction().commit();

                } //sendo a variável 'conectado' igual a 'true' encerra o método para solicitar
                //que seja realizada a conexão do usuário em questão
                else if (usuario.getConectado()) {

                    retorno = usuario;
                    break;
                }
            }
        } catch (Exception ex) {

            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
            // Only an open transaction is rolled back; the method then returns null, which leads
            // to the login screen.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }

            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na verificação de usuários, se o problema persistir entre em contato com o administrador do sistema.", "Erro Login");
        }

        return retorno;
    }

    //reinicia a aplicação
    public static void reiniciaSigep(boolean perguntar) {

        int resposta;
        if (perguntar) {

            //pede permissão para reiniciar o sigep
            resposta = MudaCorJptionPane.mudaCorQuestion("Para que as alterações tenham efeito é necessário reiniciar o sistema. Deseja reiniciar agora?", "Configuração SIGEP");

        } else {

            //aguarda antes de reiniciar
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
            // 0 is taken as confirmation, so a restart without a question always runs.
            resposta = 0;
        }

        if (resposta == 0) {

            //pega o nome e o diretorio em que a aplicação está instalada
            Class classe = SigepView.class;
            ProtectionDomain pDomain = classe.getProtectionDomain();
            CodeSource cSource = pDomain.getCodeSource();
            URL loc = cSource.getLocation();
            // substring drops "file:/" ("file:" where paths start at "/"); "file:/C:/Sigep%20App/bin/sigep.jar"
            // splits into C:, Sigep%20App, bin, sigep.jar.
            String[] parteDiretorio = loc.toString().substring(File.separatorChar == '/' ? 5 : 6).split("/");

            StringBuilder comando = new StringBuilder();

            // monta o caminho até a pasta bin do sigep.
            for (int i = 0; i < (parteDiretorio.length - 1); i++) {

                // Only "%20" is decoded; the path goes to exec as a single argument, so its spaces
                // need no quotes.
                if (parteDiretorio[i].contains("%20") || parteDiretorio[i].contains(" ")) {

                    parteDiretorio[i] = parteDiretorio[i].replaceAll("%20", " ");
                    comando.append(parteDiretorio[i]);
                    comando.append(System.getProperty("file.separator"));

                } else {

                    comando.append(parteDiretorio[i]);
                    comando.append(System.getProperty("file.separator"));
                }
            }

            // adiciona o nome do executavel ao caminho.
            comando.append("sigep.cmd");

            //executa o comando
            try {
                Runtime.getRuntime().exec(new String[]{comando.toString()});
            } catch (IOException ex) {
                Logger.getLogger(SigepView.class.getName()).log(Level.SEVERE, null, ex);
            }

            // The JVM exits even if the command could not be started.
            System.exit(0);
        }
    }

    //fecha banco de dados
    public static void fecharBanco() {

        try {
            // If iniciarBanco failed, networkServer is null and the exception is only logged.
            networkServer.shutdown();
        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //inicia o banco de dados
    public static void iniciarBanco() {

        atualizaSplash("Iniciando banco de dados...");

        //verifica o caminho para o diretorio das bases do sigep
        String pathLocalPadrao = (new File(".")).getAbsolutePath();
        // The absolute path of "." ends in "."; the last 14 characters are removed, and what is
        // left must end with a separator for "banco" to be appended.
        String pathLocalInstalacao = pathLocalPadrao.substring(0, pathLocalPadrao.length() - 14);
        String pathLocalBanco = pathLocalInstalacao + "banco" + System.getProperty("file.separator");

        try {

            // Derby reads derby.system.home when it boots, so this property must be set before the
            // server starts.
            System.setProperty("derby.system.home", pathLocalBanco);

            networkServer = new NetworkServerControlImpl();
            // The server log goes to standard output.
            networkServer.start(new PrintWriter(System.out));

            Logger.getLogger(SigepApp.class.getName()).log(Level.INFO, "Iniciando Banco de Dados");

        } catch (Exception ex) {
            Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //inicia a ação de saída utilizada junto com o botao fechar
    @Override
    public boolean canExit(EventObject event) {

        JCheckBox checkbox = new JCheckBox("Continuar conectado");
        Usuario usuarioLogado = sl.getUsuarioLogado();
        // getConectado is unboxed here, so a null value throws.
        checkbox.setSelected(usuarioLogado.getConectado());

        int resposta = MudaCorJptionPane.mudaCorQuestionJCheckBox("Deseja realmente sair do sistema?", "Saída do Sistema", checkbox);

        //se o usuario escolheu 'sim' e variavel conectado está, de alguma forma, diferente, será executado
        if (resposta == 0 && (usuarioLogado.getConectado() != checkbox.isSelected())) {

            try {

                //atualiza a variavel 'conectado' do usuario logado no sistema
                usuarioLogado.setConectado(checkbox.isSelected());
                em.getTransaction().begin();
                usuarioDAO.salva(usuarioLogado);
                em.getTransaction().commit();

            } catch (Exception ex) {

                Logger.getLogger(SigepApp.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar atualizar o Usuário " + usuarioLogado.getNome() + ", se o problema persistir entre em contato com o administrador do sistema.", "Erro Continuar Conectado");
            }

        }
        // 0 allows the exit; any other answer keeps the application running and drops the checkbox
        // change.
        return (resposta == 0);
    }

    public void willExit(EventObject event) {
    }

    /**
     * Close the splash screen. It's called some time during the application
     * startup.
     */
    public static void fecharSplash() {

        SplashScreen splash = SplashScreen.getSplashScreen();

        // Without a configured splash screen, or after it has been closed, this method does
        // nothing, so repeated calls are harmless.
        if (splash == null) {

            return;
        }

        Graphics2D g = splash.createGraphics();

        if (g == null) {

            return;
        }

        splash.close();
    }

    /**
     * Update the frame of the splash screen with a custom message.
     */
    public static void atualizaSplash(String mensagemSplash) {

        SplashScreen splash = SplashScreen.getSplashScreen();

        if (splash == null) {

            return;
        }

        Graphics2D g = splash.createGraphics();
        // A null Graphics2D leaves the splash unchanged.
        if (g == null) {

            return;
        }


        renderSplashFrame(g, mensagemSplash);
        splash.update();

        try {
            // Each message holds startup for 90 ms.
            Thread.sleep(90);
        } catch (InterruptedException e) {
        }


    }

    /**
     * Render the current frame of the splash screen.
     */
    private static void renderSplashFrame(Graphics2D g, String mensagemSplash) {

        // Clearing the 409x206 area from the origin erases the previous message; paint mode is
        // then restored for the text.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, 409, 206);
        g.setPaintMode();

        //configura as características da fonte
        Font fonte = new Font("Times New Roman", Font.BOLD, 14);

        //define a fonte
        g.setFont(fonte);

        //define a cor da fonte
        Color cor = new Color(10, 45, 120);
        g.setColor(cor);

        //escreve no splash
        g.drawString(mensagemSplash, 12, 195);

    }
}
