/*
 * Drives the Swing window opened by Entrada -w the way a user would: find windows by title, find
 * buttons by text, click through the event queue. The steps must run in order. Criar opens the
 * type dialog, then the table of configuration values (first submitted empty and refused, then
 * filled in), then the save chooser. After that, Executar converts the file using the
 * configuration that was just saved. Helper methods poll for windows with a timeout, because the
 * dialogs open asynchronously on the event thread.
 */
package br.com.cyralin.bsb.conversor.gui;

import static br.com.cyralin.bsb.conversor.EntradaTest.escreve;
import static br.com.cyralin.bsb.conversor.EntradaTest.le;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.cyralin.bsb.conversor.Entrada;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A janela (Entrada -w) clicada como um usuário: Criar grava a configuração, Executar converte.
 */
public class PrincipalGuiTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void criarGravaAConfiguracaoEExecutarConverte() throws Exception {
        // Skipped rather than failed when there is no display.
        Assume.assumeFalse("precisa de tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        // "linha curta" has no delimiters, so it is expected to be rejected into the .log.
        File csv = escreve(tmp.newFile("clientes.csv"), "nome;cidade;uf;cep", "Joao;Brasilia;DF;70000000", "linha curta");
        File saida = new File(tmp.getRoot(), "saida.csv");
        File conf = new File(tmp.getRoot(), "gui.conf");

        // No -c is given, so the configuration path has to come from the Criar flow.
        Entrada.main(new String[]{"-w", "-i", csv.getPath(), "-o", saida.getPath()});
        PrincipalGui principal = (PrincipalGui) janela("Conversor de arquivos");

        clica(principal, "Criar");
        clica(janela("Selecione os tipos de arquivo"), "Avançar"); // CSV -> CSV, já marcados
        Window tabela = janela("Montando o arquivo de configuração:");
        clica(tabela, "Avançar"); // vazia: recusada, sem estragar os rótulos das linhas
        assertTrue(fecha(janela("Validação")).startsWith("Não foi encontrado valor para a linha"));
        // Runs on the event thread because it touches the JTable. Rows labelled "Campos" get
        // "4,1", rows mentioning "Entrada" get ";" (the input delimiter), and every other row gets
        // "|".
        SwingUtilities.invokeAndWait(() -> {
            JTable t = acha(tabela, JTable.class, null);
            for (int i = 0; i < t.getRowCount(); i++) {
                String rotulo = t.getValueAt(i, 0).toString();
                // Opens the cell editor so that its text field can be filled in.
                t.editCellAt(i, 1);
                ((JTextField) t.getEditorComponent()).setText(rotulo.startsWith("Campos") ? "4,1"
                        : rotulo.contains("Entrada") ? ";" : "|");
            }
        });
        clica(tabela, "Avançar");
        JFileChooser fc = acha(janela("Selecione onde deseja gravar"), JFileChooser.class, null);
        // Posted to the event queue, where the modal chooser's own event loop runs it.
        // approveSelection then closes the chooser with conf as the chosen file.
        SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(conf);
            fc.approveSelection();
        });
        // The confirmation message includes the saved path.
        assertTrue(fecha(janela("Gravaçao do arquivo de configuração")).contains(conf.getPath()));
        // Waits until the main window has recorded the new configuration path before Executar is
        // clicked.
        espera(() -> conf.getPath().equals(principal.getArquivoConfiguracao()));

        clica(principal, "Executar");
        // The result dialog's title starts with the application name.
        String mensagem = fecha(janela(Entrada.nomeAplicacao));
        principal.dispose();

        assertTrue(mensagem, mensagem.contains("algumas linhas apresentaram erro"));
        // Columns 4 and 1 joined by "|". The header row is converted, and the short row is left
        // out.
        assertEquals(Arrays.asList("\"cep\"|\"nome\"", "\"70000000\"|\"Joao\""), le(saida));
        // The output and the input share the temporary folder, so the log is found there.
        assertEquals(Arrays.asList("linha curta"), le(new File(tmp.getRoot(), "clientes.csv.log")));
    }

    /**
     * Polls up to 100 times with 100 ms pauses (about 10 seconds), then asserts the condition one
     * last time so that a timeout fails the test.
     */
    private static void espera(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 100 && !condicao.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue("tempo esgotado", condicao.call());
    }

    /** A janela visível cujo título começa com o texto dado. */
    private static Window janela(String titulo) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Window[] achada = new Window[1];
        espera(() -> {
            for (Window w : Window.getWindows()) {
                // Only Frames and Dialogs have titles; any other window is skipped.
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(titulo)) {
                    achada[0] = w;
                    return true;
                }
            }
            return false;
        });
        return achada[0];
    }

    /**
     * Depth-first search that returns the first match or null. When texto is given, the match is
     * cast to AbstractButton, so texto may only be used with button types.
     */
    private static <T extends Component> T acha(Container c, Class<T> tipo, String texto) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho) && (texto == null || texto.equals(((AbstractButton) filho).getText()))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T t = acha((Container) filho, tipo, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clique pela fila de eventos: um diálogo modal aberto pelo botão não prende o teste. */
    private static void clica(Container c, String texto) {
        // If no button matches, botao is null. Creating botao::doClick then throws a
        // NullPointerException here, in the test thread.
        AbstractButton botao = acha(c, AbstractButton.class, texto);
        SwingUtilities.invokeLater(botao::doClick);
    }

    /** Fecha uma mensagem (JOptionPane) com OK e devolve o seu texto. */
    private static String fecha(Window dialogo) throws Exception {
        JOptionPane pane = acha(dialogo, JOptionPane.class, null);
        // Setting the value on the JOptionPane closes the dialog that holds it.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        return String.valueOf(pane.getMessage());
    }
}
