/*
 * Shows a waiting window with a message text area and a progress bar as soon as it is constructed.
 * A caller may run sopro to have a java.util.Timer advance the bar every five seconds through
 * atualizar and obterValor, which steps the counter contaValor. The caller can change the text
 * with setMensagem. close cancels the timer, when sopro started one, and then disposes of the
 * window.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Classe para criar uma pop-up enquanto o usuário aguarda o encerramento de um
 * processamento.
 */
public class DialogoAguarde extends javax.swing.JFrame {

    /**
     * Last value given to the bar; obterValor advances it and wraps it back to 0 once it passes
     * the bar's maximum.
     */
    private int contaValor = 0;
    /**
     * Set only by sopro; close takes a non-null value as the sign that a timer was started and
     * must be cancelled.
     */
    public Thread t = null;
    private Timer timer = null;

    /**
     * Creates new form Aguarde
     */
    public DialogoAguarde() {
        initComponents();
        setTitle("Aguarde");
        // Puts the window's top-left corner 205 pixels left of the screen centre and 50 pixels
        // above it.
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 205,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 50);
        update(this.getGraphics());
        jProgressBar1.setMinimum(0);
        jProgressBar1.setMaximum(5);
        jProgressBar1.setIndeterminate(false);
        // Construction ends by showing the window, so callers need no separate setVisible call.
        this.setVisible(true);
    }

    public DialogoAguarde(String mensagem) {
        this();
        jlabMensagem.setText(mensagem);
        update(this.getGraphics());
    }

    public void setMensagem(String mensagem) throws InterruptedException {
        // Pausa de 500 milissegundos
        Thread t = this.t;
        // Blocks the calling thread for half a second before the text changes; an interrupt during
        // the wait throws InterruptedException and leaves the old text in place.
        Thread.sleep(500);
        jlabMensagem.setText(mensagem);
        update(this.getGraphics());
    }
    
    public void sopro() {
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                timer = new Timer();
                timer.schedule(new Atualizador(), 0, 5000);
            }
        });
        // run executes the Runnable on the calling thread. The Timer it creates has its own
        // background thread, which calls atualizar at once and then every 5000 milliseconds until
        // close cancels it.
        t.run();
    }

    /**
     * Método chamado pelo timer através da classe Atualizador.
     */
    public void atualizar() {
        // Runs on the Timer's thread, not on the thread that called sopro.
        jProgressBar1.setValue(obterValor());
        update(this.getGraphics());
    }
    
    public void close() {
        // timer is set whenever t is, because sopro's Runnable completes inside t.run before sopro
        // returns, so the cancel below never meets a null timer.
        if (t != null) {
            t.interrupt();
            timer.cancel();
        }
        this.dispose();
    }

    /**
     * Método responsável pelo controle do valor passado para o componente
     * jProgressBar.
     */
    private int obterValor() {
        // With a maximum of 5 the values go 1, 2, 3, 4, 5, 0, 1 and so on, so at one step every
        // five seconds the bar fills and empties every 30 seconds.
        contaValor++;
        if (contaValor > jProgressBar1.getMaximum()) {
            contaValor = 0;
        }
        return contaValor;
    }

    /**
     * Classe de controle da Thread responsável pela atualização
     */
    class Atualizador extends TimerTask {

        @Override
        public void run() {
            atualizar();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jlabMensagem = new javax.swing.JTextArea();
        jProgressBar1 = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jlabMensagem.setColumns(20);
        jlabMensagem.setRows(5);
        jlabMensagem.setName("jlabMensagem"); // NOI18N
        jScrollPane1.setViewportView(jlabMensagem);

        jProgressBar1.setName("jProgressBar1"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The bar and the text area share one column, 517 pixels wide by default; vertically the
        // 30-pixel bar sits above the 55-pixel text area.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>                        


    // Variables declaration                     
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jlabMensagem;
    // End of variables declaration                   
}
