package br.com.cyralin.bsb.sigep;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * O que o usuário faz numa janela, para os testes sob Xvfb: achar a janela aberta e o componente
 * pelo nome, escrever, clicar. O clique vai para a fila de eventos sem esperar, porque pode abrir
 * uma janela modal; o resto roda na thread de eventos e espera.
 */
public final class Janelas {

    private Janelas() {
    }

    /** Espera uma janela visível da classe dada. */
    public static <T extends Window> T janela(Class<T> tipo) throws Exception {
        for (int i = 0; i < 300; i++) {
            T achada = visivel(tipo);
            if (achada != null) {
                return achada;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Nenhuma janela " + tipo.getSimpleName() + " aberta");
    }

    /** A janela da classe dada que estiver aberta agora, ou null. */
    public static <T extends Window> T visivel(Class<T> tipo) throws Exception {
        return naEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            return null;
        });
    }

    /** Espera a janela sumir (o modal devolveu o controle a quem o abriu). */
    public static void fechou(Window janela) throws Exception {
        for (int i = 0; i < 300 && naEdt(janela::isShowing); i++) {
            Thread.sleep(100);
        }
        if (naEdt(janela::isShowing)) {
            throw new AssertionError(janela.getClass().getSimpleName() + " continua aberta");
        }
        ocioso();
    }

    /** Espera a fila de eventos esvaziar duas vezes (o que o clique desencadeou já rodou). */
    public static void ocioso() throws Exception {
        Thread.sleep(300);
        naEdt(() -> null);
    }

    public static <T> T acha(Container c, Class<T> tipo, String nome) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho) && (nome == null || nome.equals(filho.getName()))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = acha((Container) filho, tipo, nome);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** O campo privado da janela, para componentes sem nome. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object dono, String nome) throws Exception {
        Field f = dono.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(dono);
    }

    public static void escreve(Container janela, String nome, String texto) throws Exception {
        JTextComponent campo = acha(janela, JTextComponent.class, nome);
        edt(() -> campo.setText(texto));
    }

    public static void clica(Container janela, String nome) throws Exception {
        AbstractButton botao = acha(janela, AbstractButton.class, nome);
        if (botao == null) {
            throw new AssertionError("Sem botão " + nome);
        }
        SwingUtilities.invokeLater(botao::doClick);
        ocioso();
    }

    public interface Passo {
        void executa() throws Exception;
    }

    /** Roda o passo na thread de eventos e espera. */
    public static void edt(Passo passo) throws Exception {
        naEdt(() -> {
            passo.executa();
            return null;
        });
    }

    public static <T> T naEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                erro.set(ex);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }
}
