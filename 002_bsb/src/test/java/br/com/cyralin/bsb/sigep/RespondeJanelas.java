package br.com.cyralin.bsb.sigep;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Responde, de uma thread própria, às janelas modais que um teste abre: perguntas com a primeira
 * opção ("Sim"), o seletor de arquivo com o arquivo dado e mensagens com OK, guardando o texto de
 * cada uma. Para os testes que seguem o caminho do usuário sob Xvfb.
 * <p>
 * A pergunta só é respondida na volta seguinte à que a viu aberta: o diálogo do JOptionPane trata
 * o seu COMPONENT_SHOWN voltando o valor a "sem resposta", e esse evento, já na fila quando a volta
 * que o viu (sob o tree lock) termina, é tratado antes da volta seguinte.
 */
public final class RespondeJanelas extends Thread {

    public final List<String> mensagens = new CopyOnWriteArrayList<>();
    private final File arquivo;
    private final Set<Object> respondidas = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> vistas = Collections.newSetFromMap(new IdentityHashMap<>());
    private volatile boolean fim;

    public RespondeJanelas(File arquivo) {
        this.arquivo = arquivo;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!fim) {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    for (Window janela : Window.getWindows()) {
                        synchronized (janela.getTreeLock()) {
                            if (janela.isShowing()) {
                                responde(janela);
                            }
                        }
                    }
                });
                Thread.sleep(100);
            } catch (Exception ex) {
                return;
            }
        }
    }

    private void responde(Container container) {
        for (Component c : container.getComponents()) {
            if (respondidas.contains(c)) {
                continue;
            }
            if (c instanceof JOptionPane && vistas.add(c)) {
                continue;
            }
            if (c instanceof JOptionPane) {
                JOptionPane painel = (JOptionPane) c;
                respondidas.add(painel);
                mensagens.add(String.valueOf(painel.getMessage()).replace("\n", ""));
                painel.setValue(painel.getOptions() != null ? painel.getOptions()[0] : JOptionPane.OK_OPTION);
            } else if (c instanceof JFileChooser) {
                respondidas.add(c);
                ((JFileChooser) c).setSelectedFile(arquivo);
                ((JFileChooser) c).approveSelection();
            } else if (c instanceof Container) {
                responde((Container) c);
            }
        }
    }

    /** Espera até uma mensagem conter o texto dado (ou o tempo acabar) e a devolve. */
    public String espera(String texto) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (String m : mensagens) {
                if (m.contains(texto)) {
                    return m;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Nenhuma mensagem com \"" + texto + "\"; mensagens: " + mensagens);
    }

    public void termina() {
        fim = true;
    }
}
