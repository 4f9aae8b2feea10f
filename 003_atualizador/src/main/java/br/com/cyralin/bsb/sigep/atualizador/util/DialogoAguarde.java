package br.com.cyralin.bsb.sigep.atualizador.util;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * Wait window with a message box and an indeterminate progress bar, repainted by a Timer so it
 * keeps responding.
 */
public class DialogoAguarde extends JFrame {

    /**
     * Valor atual da barra de progressão
     */
    private int contaValor = 0;

    /**
     * Thread que agenda a atualização periódica da janela
     */
    public Thread t = null;

    /**
     * Timer que repinta a janela periodicamente
     */
    private Timer timer = null;

    /**
     * Construtor não parametrizado
     */
    public DialogoAguarde() {
        initComponents();
        setTitle("Aguarde");
        // The offsets 205 and 50 move the top-left corner up and left from the screen centre.
        setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - 205, Integer.valueOf(Toolkit.getDefaultToolkit().getScreenSize().height / 2) - 50);
        update(getGraphics());

        // Colocar as condições da barra de progresso para ser indeterminada
        jProgressBar1.setMinimum(0);
        // The maximum bounds the cycle in obterValor; while indeterminate, the bar ignores the
        // value.
        jProgressBar1.setMaximum(15);
        jProgressBar1.setIndeterminate(true);
        setVisible(true);
    }

    /**
     * Construtor parametrizado
     *
     * @param mensagemMostrada Mensagem para ser mostrada na caixa de texto do
     * DialogoAguarde
     */
    public DialogoAguarde(String mensagemMostrada) {
        this();
        jlabMensagem.setText(mensagemMostrada);
        update(getGraphics());
    }

    /**
     * Muda a mensagem mostrada
     *
     * @param mensagemMostrada Recebe uma string contendo uma mensagem para ser
     * mostrada
     * @throws InterruptedException
     */
    public void setMensagem(String mensagemMostrada) throws InterruptedException {
        // sleep is static, so this pauses the calling thread, not t, and works even before sopro
        // has set t.
        t.sleep(500);
        jlabMensagem.setText(mensagemMostrada);
        update(getGraphics());
    }

    /**
     * Agenda a re-atualização periódica da janela para que ela não seja
     * dada por 'morta' pelo SO.
     */
    public void sopro() {
        // run() executes on the caller's thread and returns at once; the repaint happens on the
        // Timer's own thread, immediately and then every 15000 ms.
        t = new Thread((new Runnable() {

            public void run() {
                timer = new Timer();
                timer.schedule(new Atualizador(), 0, 15000);
            }
        }));
        t.run();
    }

    /**
     * Atualizar a janela
     */
    public void atualizar() {
        jProgressBar1.setValue(obterValor());
        update(getGraphics());
    }

    /**
     * Fechar a janela
     */
    public void close() {
        // sopro must have been called first, otherwise t is null here.
        t.interrupt();
        timer.cancel();
        dispose();
    }

    // Obter o valor para a barra de progressão
    private int obterValor() {
        contaValor++;
        // Counts 1 to 15 and then wraps, so 15 is followed by 0.
        if (contaValor > jProgressBar1.getMaximum()) {
            contaValor = 0;
        }
        return contaValor;
    }

    //Inicia a atualização da barra de progressão
    class Atualizador extends TimerTask {

        public void run() {
            atualizar();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jScrollPane1 = new JScrollPane();

        jlabMensagem = new javax.swing.JTextArea();
        jProgressBar1 = new JProgressBar();
        // Closing the window ends the whole process, even in the middle of an update.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setName("Form");

        jScrollPane1.setName("jScrollPane1");
        jlabMensagem.setColumns(20);
        jlabMensagem.setRows(5);
        jlabMensagem.setName("jlabMensagem");
        jScrollPane1.setViewportView(jlabMensagem);

        jProgressBar1.setName("jProgressBar1");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jProgressBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE))
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pack();
    }// </editor-fold>                        
    // Variables declaration - do not modify                     
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    private javax.swing.JTextArea jlabMensagem;
    // End of variables declaration                   
}
