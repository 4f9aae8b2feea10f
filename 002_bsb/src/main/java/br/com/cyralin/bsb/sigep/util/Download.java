/*
 * The work runs on a thread started by the constructor, so creating the object starts the download
 * at once and callers poll getStatus. run streams the response into the file in 8 KB chunks and
 * posts each new percentage to the Swing thread. It writes the final status only after the bar has
 * been queued to hide. The status field is the only state read from other threads, hence volatile.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Baixa em segundo plano um arquivo do site de atualização (Endereco.Atualizacao + nome) para
 * update/nome. Enquanto baixa, a SigepView mostra labelAtualizador (que getPermissaoDownload lê
 * como "download em andamento") e o progresso em progressBar e labelPorcetagem; ao terminar,
 * esconde-os. getStatus dá BAIXANDO (0) até o fim e então CONCLUIDO (2) ou ERRO (4).
 */
public class Download implements Runnable {

    public static final int BAIXANDO = 0;
    public static final int CONCLUIDO = 2;
    public static final int ERRO = 4;

    private String nome;
    private volatile int status = BAIXANDO;
    /**
     * Starts below any real value so the first indeterminate call (-1) is never skipped. Only the
     * download thread reads and writes it.
     */
    private int ultimaPorcentagem = Integer.MIN_VALUE;

    public Download(String nome) {
        this.nome = nome;
        new Thread(this).start();
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void run() {
        // Stays ERRO unless the whole copy finishes. Any IOException, including a non-200 reply,
        // skips the assignment to CONCLUIDO.
        int resultado = ERRO;
        mostraProgresso(true, -1);
        try {
            new ProxyConfiguracoes().configurarProxy();
            URL url = new URL(SessaoLogin.getInstancia().getEnderecoAtualizacao() + nome);
            HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
            try {
                if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conexao.getResponseCode() + " ao baixar " + url);
                }
                // This is -1 when the server sends no length, and the bar then stays indeterminate
                // for the whole download.
                long tamanho = conexao.getContentLengthLong();
                File destino = new File("update", nome);
                destino.getParentFile().mkdirs();
                try (InputStream entrada = conexao.getInputStream();
                        OutputStream saida = new FileOutputStream(destino)) {
                    byte[] buffer = new byte[8192];
                    long baixado = 0;
                    int lidos;
                    while ((lidos = entrada.read(buffer)) != -1) {
                        saida.write(buffer, 0, lidos);
                        baixado += lidos;
                        if (tamanho > 0) {
                            // For example, 4096 of 16384 bytes gives 25. Doing the product in long
                            // keeps large files from overflowing before the division.
                            mostraProgresso(true, (int) (baixado * 100 / tamanho));
                        }
                    }
                }
                resultado = CONCLUIDO;
            } finally {
                conexao.disconnect();
            }
        } catch (IOException ex) {
            Logger.getLogger(Download.class.getName()).log(Level.SEVERE, "Falha no download de " + nome, ex);
        }
        // The hide is queued before the status changes, so a poller that sees the final status may
        // still see the bar briefly, until the Swing thread runs.
        mostraProgresso(false, 0);
        status = resultado;
    }

    /**
     * Porcentagem negativa deixa a barra indeterminada (tamanho ainda desconhecido).
     */
    private void mostraProgresso(final boolean visivel, final int porcentagem) {
        // Repeated percentages are dropped so that each 8 KB chunk does not queue a Swing task;
        // hiding is never dropped.
        if (visivel && porcentagem == ultimaPorcentagem) {
            return;
        }
        ultimaPorcentagem = porcentagem;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                SigepView.labelAtualizador.setVisible(visivel);
                SigepView.labelPorcetagem.setVisible(visivel);
                SigepView.labelPorcetagem.setText(porcentagem < 0 ? "" : porcentagem + "%");
                SigepView.progressBar.setVisible(visivel);
                SigepView.progressBar.setIndeterminate(porcentagem < 0);
                SigepView.progressBar.setValue(Math.max(porcentagem, 0));
            }
        });
    }
}
