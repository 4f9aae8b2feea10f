/*
 * Runs the Sigep client end to end as separate processes. The class setup builds a temporary
 * installation with an encrypted properties file, a Derby port file and a jar whose Main-Class is
 * the nested Operador. Each test then starts the launcher script and waits for expected lines in
 * sigep.log. Inside the launched process, Operador polls the Swing windows on the event thread,
 * fills forms, clicks buttons, answers option panes and prints "OPERADOR" lines. The test and the
 * program share only the "acao" file, which Operador reads and deletes, and the log. The static
 * state carries over between tests, and each test relies on the database and session left by the
 * previous one.
 */
package br.com.cyralin.bsb.sigep.telaInicial.negocio;

import br.com.cyralin.bsb.sigep.Janelas;
import br.com.cyralin.bsb.sigep.configuracao.janela.ConfiguracoesSigepView;
import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.TelaCriaAdministrador;
import br.com.cyralin.bsb.sigep.login.janela.LoginView;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepAboutBox;
import br.com.cyralin.bsb.sigep.util.CriptoArquivo;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static br.com.cyralin.bsb.sigep.Janelas.acha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * O início do programa como o usuário o faz, sob o Xvfb: uma pasta de instalação SigepCliente com
 * o Sigep.jar (as classes do programa), o sigep.cmd de src/instalacao e o banco ao lado, iniciada
 * pelo sigep.cmd, que também é o que o programa chama para reiniciar. No processo do programa,
 * Operador (a Main-Class desse jar) faz o papel do usuário: preenche e clica as janelas e anota no
 * sigep.log o que viu; na janela principal faz a ação que o teste deixa no arquivo "acao" da pasta.
 * Os testes seguem um ao outro sobre o mesmo banco, na ordem dos nomes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InicioSigepTest {

    /**
     * Temporary root that holds the installation, the "banco" folder and the user.home given to
     * the launched program.
     */
    private static File base;
    /**
     * Installation folder and working directory of the launched script; the "acao" file and
     * sigep.log live here.
     */
    private static File pasta;
    private static File log;
    /**
     * Port found free during setup; it goes both into derby.properties and into the JDBC URL so
     * they match.
     */
    private static int portaBanco;
    private static String wsdl;
    /**
     * Process started by test b, kept so later tests can check that it is still alive or wait for
     * it to end.
     */
    private static Process programa;
    /**
     * Byte offset in sigep.log where the next espera starts looking; inicia resets it and each
     * match moves it forward.
     */
    private static long desde;

    /**
     * The order matters: wsdl must be set before escreveConfiguracoes, which reads it, and the
     * folders must exist before anything is written into them.
     */
    @BeforeClass
    public static void instala() throws Exception {
        // Without a display the whole class is skipped rather than failed, which leaves pasta null
        // for desinstala.
        Assume.assumeFalse("precisa de uma tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        base = Files.createTempDirectory("sigep-inicio").toFile();
        pasta = new File(base, "SigepCliente");
        new File(base, "banco").mkdirs();
        pasta.mkdirs();
        log = new File(pasta, "sigep.log");
        portaBanco = portaLivre();
        // ninguém escuta nesta porta: o serviço e as atualizações falham logo, sem sair da máquina
        int portaSemServico = portaLivre();
        wsdl = "http://localhost:" + portaSemServico + "/SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl";
        // Sets the Derby network server port in the "banco" folder beside the installation,
        // matching the URL written next.
        Files.write(new File(base, "banco/derby.properties").toPath(), ("derby.drda.portNumber=" + portaBanco + "\n").getBytes());
        escreveConfiguracoes("jdbc:derby://localhost:" + portaBanco + "/db_sigep");
        Path cmd = new File(pasta, "sigep.cmd").toPath();
        // Relative path, so the tests must run from the module root where src/instalacao exists.
        Files.copy(new File("src/instalacao/sigep.cmd").toPath(), cmd);
        // The copied script needs the execute bit, because ProcessBuilder runs it directly.
        cmd.toFile().setExecutable(true);
        montaJar(new File(pasta, "Sigep.jar"));
    }

    @AfterClass
    public static void desinstala() throws IOException {
        // pasta is still null when setup was skipped, so there is nothing to clean.
        if (pasta == null) {
            return;
        }
        // Matches processes by the jar path in their command line, so a program restarted by the
        // script is killed as well.
        processosDoPrograma().forEach(ProcessHandle::destroyForcibly);
        try (Stream<Path> arquivos = Files.walk(base.toPath())) {
            // Reverse order puts every child path before its parent, so each directory is already
            // empty when it is deleted.
            arquivos.sorted(Collections.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void a_cancelarOCadastroDoAdministradorEncerraComAMensagem() throws Exception {
        // The action is written before the start because Operador reads it as soon as the
        // administrator window appears, and then clicks cancel.
        acao("cancelar");
        Process p = inicia();
        espera("Não foi encontrado nenhum Usuário Administrador na sua base de dados.");
        espera("Para utilizar o sistema é necessário que seja criado pelo menos um usuário.");
        // waitFor returns false after 60 s, so a program that does not exit fails the test here.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    @Test
    public void b_primeiroInicioCadastraOAdministradorEEntraPeloLogin() throws Exception {
        // No action file exists, so Operador registers admin01 and then tries three logins: empty,
        // wrong password, correct one. The process stays open for the following tests.
        programa = inicia();
        espera("Não foi encontrado nenhum Usuário Administrador na sua base de dados.");
        espera("OPERADOR administrador");
        espera("Usuário criado com sucesso.");
        espera("OPERADOR login");
        espera("Informe o login e a senha do usuário.");
        espera("O nome de usuário e senha digitados são incorretos.");
        espera("OPERADOR principal: Administrador Teste");
    }

    @Test
    public void c_segundoInicioAvisaQueJaEstaEmExecucaoETermina() throws Exception {
        // inicia resets desde, so only this second launch's output and later lines are searched.
        Process segundo = inicia();
        espera("O Sigep já está em execução.");
        assertTrue(segundo.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, segundo.exitValue());
        assertTrue(programa.isAlive());
    }

    @Test
    public void d_sobreMostraOUsuarioEASituacao() throws Exception {
        // Handled by the Operador already running in the open program: it opens the about box, and
        // the logged text has its newlines replaced by " | ".
        acao("sobre");
        String sobre = espera("OPERADOR sobre:");
        assertTrue(sobre, sobre.contains("Usuário do Sigep:  admin01(Administrador Teste)"));
        assertTrue(sobre, sobre.contains("Local Corrente:  " + pasta.getAbsolutePath()));
    }

    @Test
    public void e_trocarUsuarioReiniciaPeloSigepCmdEMostraOLogin() throws Exception {
        // Accepting the confirmation ends the first process. The restarted one prints "OPERADOR
        // inicio", and its new Operador starts counting login tries from zero again.
        acao("trocar");
        espera("Esta operação efetuará logoff do usuário atual, deseja continuar?");
        // desde is not reset here, so the restarted process's lines are read from the same log
        // after the confirmation.
        assertTrue(programa.waitFor(30, TimeUnit.SECONDS));
        espera("OPERADOR inicio");
        espera("OPERADOR login");
        espera("OPERADOR principal: Administrador Teste");
    }

    @Test
    public void f_sairComContinuarConectadoEntraSemLoginNoInicioSeguinte() throws Exception {
        // Sets conectar, so Operador ticks the checkbox in the exit dialog before answering it.
        acao("sair conectado");
        espera("Deseja realmente sair do sistema? [Continuar conectado]");
        esperaTerminar();
        inicia();
        String principal = espera("OPERADOR principal: Administrador Teste");
        // The returned chunk covers everything since the launch up to the main window line, so a
        // login step would appear in it.
        assertFalse(principal, principal.contains("OPERADOR login"));
        // Plain "sair" clears conectar. The message still shows the checkbox label, because
        // responde logs that label whether or not the box is ticked.
        acao("sair");
        espera("Deseja realmente sair do sistema? [Continuar conectado]");
        esperaTerminar();
    }

    @Test
    public void g_configuracoesMostramDecifradoRecusamAPortaSalvamCifradoEReiniciam() throws Exception {
        // ao reiniciar, o programa procura o banco na porta 1527 que acabou de salvar
        try (ServerSocket livre = new ServerSocket(1527)) {
            // livre: ninguém responde ali
        } catch (IOException ocupada) {
            // When 1527 is in use, the restart might reach some other service, so the test is
            // skipped.
            Assume.assumeNoException(ocupada);
        }
        inicia();
        espera("OPERADOR principal: Administrador Teste");
        acao("configurar");
        // The fields show the decrypted values: the WSDL, then host and port, as configura logs
        // them.
        espera("OPERADOR configuracoes: " + wsdl + " localhost:" + portaBanco);
        // The first save keeps the test's own port and is refused. The second save sets 1527,
        // which leads to the restart prompt.
        espera("A porta da url do banco de dados fornecido deve sempre ser a porta 1527!");
        espera("Para que as alterações tenham efeito é necessário reiniciar o sistema. Deseja reiniciar agora?");
        espera("OPERADOR inicio");
        // After the restart, nothing answers on 1527. The new process opens the configuration
        // window again, and because configurar is false in that process, Operador cancels it.
        espera("Houve um erro no acesso a base de dados do Sigep.");
        espera("OPERADOR configuracoes: " + wsdl + " localhost:1527");
        esperaTerminar();
        // ISO-8859-1 maps each byte to one character, so the check only proves that the plain URL
        // prefix is absent from the saved file.
        assertFalse(new String(Files.readAllBytes(new File(pasta, "Sigep.properties.des").toPath()), StandardCharsets.ISO_8859_1).contains("jdbc:derby"));
    }

    /** Roda no processo do programa: faz o papel do usuário e chama SigepApp.main. */
    public static final class Operador implements Runnable {

        /**
         * Identity-based, so each window or pane instance is handled once even when another one
         * compares equal to it.
         */
        private final Set<Object> feitos = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * Panes found in an earlier pass; a pane is answered only on the pass after the one that
         * first found it.
         */
        private final Set<Object> vistos = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * Counts login clicks in this process: 0 means empty fields, 1 means the wrong password, 2
         * or more means the right one.
         */
        private int tentativasLogin;
        private int salvamentos;
        /**
         * Set from the latest action; decides the exit dialog's checkbox in responde.
         */
        private boolean conectar;
        /**
         * True from a "configurar" action until the second save in the configuration window.
         */
        private boolean configurar;
        /**
         * Time in milliseconds before which olha does nothing, giving a click about one second to
         * open its windows.
         */
        private long pausaAte;

        public static void main(String[] args) throws Exception {
            // A daemon thread does not keep the JVM alive once the program's own threads end. It
            // is started before SigepApp.main so it sees the first windows.
            Thread operador = new Thread(new Operador());
            operador.setDaemon(true);
            operador.start();
            SigepApp.main(args);
        }

        @Override
        public void run() {
            // Printed once per process; the tests use it to detect that the script started the
            // program again.
            System.out.println("OPERADOR inicio");
            while (true) {
                try {
                    Thread.sleep(200);
                    // invokeAndWait runs olha on the event thread and waits for it, so the loop
                    // never runs two passes at once. Errors are printed and polling goes on.
                    SwingUtilities.invokeAndWait(this::olha);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        private void olha() {
            if (System.currentTimeMillis() < pausaAte) {
                return;
            }
            // First pass: any showing option pane takes priority, and the method returns so the
            // windows beneath are left alone.
            for (Window janela : Window.getWindows()) {
                JOptionPane painel;
                // The tree lock keeps the component tree steady while it is searched from this
                // task.
                synchronized (janela.getTreeLock()) {
                    painel = janela.isShowing() ? acha(janela, JOptionPane.class, null) : null;
                }
                if (painel != null) {
                    // na volta seguinte à que o viu: como em RespondeJanelas
                    if (!vistos.add(painel) && feitos.add(painel)) {
                        responde(painel);
                    }
                    return;
                }
            }
            for (Window janela : Window.getWindows()) {
                if (!janela.isShowing()) {
                    continue;
                }
                // Handled once per window; leAcao here consumes the file, which is how test a's
                // "cancelar" reaches this branch.
                if (janela instanceof TelaCriaAdministrador && feitos.add(janela)) {
                    System.out.println("OPERADOR administrador");
                    if ("cancelar".equals(leAcao())) {
                        clica(janela, "btnCancelar");
                    } else {
                        escreve(janela, "txtLogin", "admin01");
                        escreve(janela, "txtNome", "Administrador Teste");
                        escreve(janela, "txtSenha", "s3nha");
                        escreve(janela, "txtConfirmacao", "s3nha");
                        clica(janela, "btnSalvar");
                    }
                } else if (janela instanceof LoginView) {
                    // vazio, senha errada e a certa, nesta ordem
                    if (tentativasLogin == 0) {
                        System.out.println("OPERADOR login");
                    }
                    escreve(janela, "txtLogin", tentativasLogin == 0 ? "" : "admin01");
                    escreve(janela, "txtSenha", tentativasLogin == 0 ? "" : tentativasLogin == 1 ? "errada" : "s3nha");
                    tentativasLogin++;
                    clica(janela, "btnEntrar");
                } else if (janela instanceof ConfiguracoesSigepView) {
                    configura((ConfiguracoesSigepView) janela);
                } else if (janela instanceof SigepAboutBox && feitos.add(janela)) {
                    String texto = acha(janela, JTextComponent.class, "descricaoTextPane").getText();
                    System.out.println("OPERADOR sobre: " + texto.replace("\n", " | "));
                    clica(janela, "closeButton");
                } else if (janela instanceof JFrame) {
                    principal((JFrame) janela);
                }
            }
        }

        /**
         * Maps the action to a control. Example: "sair conectado" gives conectar true and
         * exitMenuItem; "sobre" gives aboutMenuItem; "configurar" gives configuracaoSigep;
         * anything else, such as "trocar", gives btnTrocarUsuario.
         */
        private void principal(JFrame janela) {
            JLabel usuario = acha(janela, JLabel.class, "Usuario Logado");
            if (usuario == null || usuario.getText() == null || usuario.getText().isEmpty()) {
                return;
            }
            // Logs the user once per frame, but the action file is still checked on every pass.
            if (feitos.add(janela)) {
                System.out.println("OPERADOR principal: " + usuario.getText());
            }
            String acao = leAcao();
            if (acao == null) {
                return;
            }
            // Each action overwrites both flags, so a later action clears an earlier "sair
            // conectado".
            conectar = acao.equals("sair conectado");
            configurar = acao.equals("configurar");
            String item = acao.startsWith("sair") ? "exitMenuItem" : acao.equals("sobre") ? "aboutMenuItem"
                    : configurar ? "configuracaoSigep" : "btnTrocarUsuario";
            AbstractButton botao = acha(janela, AbstractButton.class, item);
            // When the control is not in the frame's own tree, each menu's popup is searched in
            // turn until it is found.
            for (int i = 0; botao == null && i < janela.getJMenuBar().getMenuCount(); i++) {
                JMenu menu = janela.getJMenuBar().getMenu(i);
                botao = acha(menu.getPopupMenu(), AbstractButton.class, item);
            }
            // Deferred with invokeLater, so a modal dialog opened by the click does not block this
            // event-thread task.
            SwingUtilities.invokeLater(botao::doClick);
            pausaAte = System.currentTimeMillis() + 1000;
        }

        /**
         * Called on every pass while the window shows; the pause after each click keeps it from
         * clicking again within a second.
         */
        private void configura(ConfiguracoesSigepView janela) {
            if (feitos.add(janela)) {
                System.out.println("OPERADOR configuracoes: " + ((JTextComponent) campo(janela, "txtWsdl")).getText()
                        + " " + ((JTextComponent) campo(janela, "txtUrl")).getText() + ":" + ((JTextComponent) campo(janela, "txtDriver")).getText());
            }
            // Outside a "configurar" action, such as when the window opens after the failed
            // restart, the window is cancelled.
            if (!configurar) {
                clica(janela, campo(janela, "btnCancelar"));
            } else if (salvamentos++ == 0) {
                // como veio (a porta do teste): recusada
                clica(janela, campo(janela, "btnSalvar"));
            } else {
                configurar = false;
                ((JTextComponent) campo(janela, "txtDriver")).setText("1527");
                clica(janela, campo(janela, "btnSalvar"));
            }
        }

        /**
         * An Object[] message is read as text plus a checkbox, the exit dialog's layout; other
         * messages lose their newlines so each stays on one log line.
         */
        private void responde(JOptionPane painel) {
            String texto;
            if (painel.getMessage() instanceof Object[]) {
                Object[] partes = (Object[]) painel.getMessage();
                JCheckBox caixa = (JCheckBox) partes[1];
                caixa.setSelected(conectar);
                texto = partes[0] + " [" + caixa.getText() + "]";
            } else {
                texto = String.valueOf(painel.getMessage()).replace("\n", "");
            }
            System.out.println("OPERADOR mensagem: " + texto);
            // Picks the first custom option, or OK_OPTION otherwise. OK_OPTION equals YES_OPTION
            // (both 0), so yes/no questions such as the restart prompt are answered yes.
            painel.setValue(painel.getOptions() != null ? painel.getOptions()[0] : JOptionPane.OK_OPTION);
        }

        /**
         * Relative name, resolved against the process's working directory. Deleting the file makes
         * each action run only once; trim drops surrounding whitespace such as a trailing newline.
         */
        private String leAcao() {
            File arquivo = new File("acao");
            try {
                String acao = arquivo.exists() ? new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8).trim() : null;
                arquivo.delete();
                return acao;
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }

        private void escreve(Container janela, String nome, String texto) {
            acha(janela, JTextComponent.class, nome).setText(texto);
        }

        private void clica(Container janela, String nome) {
            clica(janela, acha(janela, AbstractButton.class, nome));
        }

        /**
         * Deferred like the menu clicks, and followed by a one-second pause so the next pass sees
         * the result.
         */
        private void clica(Container janela, Object botao) {
            // o clique abre janelas modais: fora desta volta do laço
            SwingUtilities.invokeLater(((AbstractButton) botao)::doClick);
            pausaAte = System.currentTimeMillis() + 1000;
        }

        /** Os campos desta janela não têm nome: lidos pelo atributo. */
        private static Object campo(Object janela, String nome) {
            try {
                return Janelas.campo(janela, nome);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static Process inicia() throws IOException {
        // Starting from the current log length makes this run's waits ignore earlier runs.
        desde = log.length();
        ProcessBuilder pb = new ProcessBuilder(new File(pasta, "sigep.cmd").getAbsolutePath()).directory(pasta);
        // Puts the test JVM's own bin first, so the script finds that java.
        pb.environment().put("PATH", System.getProperty("java.home") + "/bin:" + System.getenv("PATH"));
        // as preferências de janela do framework ficam na pasta do teste; o sigep.log em UTF-8, como o teste o lê
        pb.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + base.getAbsolutePath() + " -Dfile.encoding=UTF-8");
        // The script's own output is discarded; the tests read only sigep.log.
        return pb.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
    }

    private static void acao(String acao) throws IOException {
        // Written to the installation folder, where Operador picks it up on its next pass.
        Files.write(new File(pasta, "acao").toPath(), acao.getBytes(StandardCharsets.UTF_8));
    }

    /** O sigep.log desde o passo anterior até a primeira linha com o texto, que passa a ser o ponto de partida. */
    private static String espera(String texto) throws Exception {
        String lido = "";
        // 900 polls 100 ms apart give about 90 seconds.
        for (int i = 0; i < 900; i++) {
            // o sigep.cmd cria o sigep.log ao começar
            byte[] tudo = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
            // Slices bytes from desde, because desde counts UTF-8 bytes, not characters.
            lido = new String(tudo, (int) desde, tudo.length - (int) desde, StandardCharsets.UTF_8);
            int pos = lido.indexOf(texto);
            if (pos >= 0) {
                // Extends the match to the end of its line, so the returned chunk holds the whole
                // line.
                int fim = lido.indexOf('\n', pos);
                fim = fim < 0 ? lido.length() : fim;
                String trecho = lido.substring(0, fim);
                // Adds the byte length, not the character count. "Usuário" is 7 characters but 8
                // bytes, so adding characters would fall short.
                desde += trecho.getBytes(StandardCharsets.UTF_8).length;
                return trecho;
            }
            Thread.sleep(100);
        }
        fail("\"" + texto + "\" não apareceu no sigep.log; desde o passo anterior:\n" + lido);
        return null;
    }

    private static void esperaTerminar() throws InterruptedException {
        // Up to 600 polls of 100 ms, about 60 seconds, counting every process whose command line
        // names the jar.
        for (int i = 0; i < 600 && processosDoPrograma().count() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, processosDoPrograma().count());
    }

    private static Stream<ProcessHandle> processosDoPrograma() {
        String jar = new File(pasta, "Sigep.jar").getAbsolutePath();
        // When the command line is not available, Optional is empty and the process is not
        // counted.
        return ProcessHandle.allProcesses().filter(h -> h.info().commandLine().map(c -> c.contains(jar)).orElse(false));
    }

    private static int portaLivre() throws IOException {
        // Port 0 lets the system choose a port; it is released when the socket closes.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void escreveConfiguracoes(String url) throws IOException {
        File claro = new File(pasta, "Sigep.properties");
        Files.write(claro.toPath(), ("javax.persistence.jdbc.url = " + url + "\nEndereco.WSDL = " + wsdl
                + "\nEndereco.Atualizacao = " + wsdl.replace("SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl", "sigep/update/") + "\n").getBytes(StandardCharsets.ISO_8859_1));
        new CriptoArquivo().criptografarArquivo(claro.getAbsolutePath());
        claro.delete();
    }

    /**
     * O Sigep.jar da instalação: as classes do programa, e no manifesto o Operador como Main-Class,
     * as bibliotecas e as classes de teste no Class-Path e o Add-Exports do jvmstat.
     */
    private static void montaJar(File jar) throws Exception {
        // The folder or jar that SigepApp was loaded from, which holds the program's compiled
        // classes.
        File classes = new File(SigepApp.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        String classpath = System.getProperty("java.class.path");
        // A single jar as the whole class path is taken as the surefire booter, whose manifest
        // Class-Path already holds space-separated URLs.
        if (!classpath.contains(File.pathSeparator) && classpath.endsWith(".jar")) {
            // o surefire passa o classpath no manifesto do seu próprio jar
            try (JarFile booter = new JarFile(classpath)) {
                classpath = booter.getManifest().getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            }
        } else {
            // Otherwise each entry becomes a URI and they are joined with spaces, the manifest
            // Class-Path format.
            classpath = Stream.of(classpath.split(File.pathSeparator)).map(p -> new File(p).toURI().toString()).collect(Collectors.joining(" "));
        }
        // Drops the program's classes folder, because its classes are copied into the jar; the
        // test classes stay listed, so Operador can load.
        String semClasses = Stream.of(classpath.split(" ")).filter(u -> !u.equals(classes.toURI().toString()))
                .collect(Collectors.joining(" "));
        Manifest manifesto = new Manifest();
        manifesto.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifesto.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Operador.class.getName());
        manifesto.getMainAttributes().put(Attributes.Name.CLASS_PATH, semClasses);
        // Applies to a jar run with java -jar, giving the program access to the jvmstat monitor
        // package.
        manifesto.getMainAttributes().putValue("Add-Exports", "jdk.internal.jvmstat/sun.jvmstat.monitor");
        try (JarOutputStream saida = new JarOutputStream(Files.newOutputStream(jar.toPath()), manifesto);
                Stream<Path> arquivos = Files.walk(classes.toPath())) {
            // Only regular files become entries, with '/' separators as jar entries need; no
            // directory entries are written.
            for (Path arquivo : (Iterable<Path>) arquivos.filter(Files::isRegularFile)::iterator) {
                saida.putNextEntry(new JarEntry(classes.toPath().relativize(arquivo).toString().replace(File.separatorChar, '/')));
                Files.copy(arquivo, saida);
                saida.closeEntry();
            }
        }
    }
}
