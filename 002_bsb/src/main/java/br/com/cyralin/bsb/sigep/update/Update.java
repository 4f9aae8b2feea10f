/*
 * Checks for, downloads and offers a newer version of the application. atualiza starts a
 * background thread that runs processaAtualizacao once in MANUAL mode, or forever with a pause
 * between rounds in AUTOMATICO mode. Each round prepares the local update folder and fetches the
 * version file. If that number exceeds the installed version, it downloads the update archive and
 * asks the user. A yes launches the external updater and exits; a no starts
 * TemporizadorDeAtualizacao reminders unless one is already running.
 */
package br.com.cyralin.bsb.sigep.update;

import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;
import br.com.cyralin.bsb.sigep.util.AtualizaSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.VerificaVersaoSigep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Update {

    private int tempoAdormecimento;
    private TipoDeAtualizacao modoAtualizacao;
    private ExecutorService threadExecutor;
    private String pathLocalPadrao = new File(".").getAbsolutePath();
    /**
     * Drops the last character, the dot of ".", so the path ends at the install directory's
     * separator.
     */
    private String pathLocalInstalacao = pathLocalPadrao.substring(0, pathLocalPadrao.length() - 1);
    private String pathLocalUpdate = pathLocalInstalacao + System.getProperty("file.separator") + "update" + System.getProperty("file.separator");

    public Update(TipoDeAtualizacao modoAtualizacao) {
        this.modoAtualizacao = modoAtualizacao;
    }

    /**
     * The other constructor leaves the pause at 0, so AUTOMATICO rounds then follow one another
     * without waiting.
     */
    public Update(TipoDeAtualizacao modoAtualizacao, int tempoAdormecimento) {
        this.tempoAdormecimento = tempoAdormecimento;
        this.modoAtualizacao = modoAtualizacao;
    }

    public enum TipoDeAtualizacao {

        AUTOMATICO, MANUAL;
    }

    public void atualiza() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (modoAtualizacao.equals(TipoDeAtualizacao.AUTOMATICO)) {
                        while (true) {
                            processaAtualizacao();
                            Thread.sleep(tempoAdormecimento);
                        }
                    } else {
                        processaAtualizacao();
                    }
                    // Reached only in MANUAL mode, since the AUTOMATICO loop never exits normally.
                    Thread.sleep(tempoAdormecimento);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void processaAtualizacao() {
        int intervaloDeVerificacao = 2;
        // False means the folder already existed or could not be made, so files left by an earlier
        // round are cleared before downloading again.
        if (!verificaDiretorioUpdate()) {
            deleteDir(pathLocalUpdate);
        }

        downloadVersao();

        if (downloadUpdate()) {

            atraso(5);

            int n = MudaCorJptionPane.mudaCorQuestion("Atualização disponível, Deseja atualizar o sistema agora?", "Atualização do Sistema");
            if (n == 0) {
                if (chamaAtualizador()) {
                    System.exit(0);
                } else {
                    MudaCorJptionPane.mudaCor("erro", "Erro ao tentar atualizar o sistema. O aplicativo de atualização pode não está disponível.", "Atualização do Sistema");
                }

            } else if (threadExecutor == null || threadExecutor.isTerminated()) {
                // Starts a reminder only if none is running: shutdown lets the one queued task
                // finish, after which isTerminated turns true. The 2-minute interval becomes
                // 120,000 ms.
                TemporizadorDeAtualizacao temp = new TemporizadorDeAtualizacao((intervaloDeVerificacao * 60) * 1000);
                threadExecutor = Executors.newSingleThreadExecutor();
                threadExecutor.execute(temp);
                threadExecutor.shutdown();
            }
        }
    }

    private boolean getPermissaoDownload() {
        atraso(1);
        // Downloads are held back while SigepView's updater label is visible.
        if (SigepView.labelAtualizador.isVisible()) {
            return false;
        } else {
            return true;
        }
    }

    private void downloadVersao() {
        if (getPermissaoDownload()) {
            new Download("versao");
        }
    }

    private boolean downloadUpdate() {
        if (testaVersao()) {
            atraso(1);
            if (getPermissaoDownload()) {
                Download down = new Download("arquivoupdate.zip");
                atraso(3);
                // Spins on this thread until Download reports COMPLETE, with no timeout.
                while (down.getStatus() != Download.StatusDownload.COMPLETE) {
                    //Enquanto o download estiver em andamento aguarde
                }
                return true;
            }
            return false;
        } else {
            // Only a manual check tells the user there is nothing to install; automatic rounds
            // stay silent.
            if (modoAtualizacao.equals(TipoDeAtualizacao.MANUAL)) {
                MudaCorJptionPane.mudaCor("alerta", "O sistema está atualizado.", "Atualização do Sistema");
            }
            return false;
        }
    }

    private int getVersaoArquivo() {
        int v;
        try {
            BufferedReader in = new BufferedReader(new FileReader(pathLocalUpdate + "versao"));
            String str = "";
            // Keeps only the last line read, which is then parsed as the version number. A missing
            // file, an empty file or a non-numeric line all give 0.
            while (in.ready()) {
                str = in.readLine();
            }
            in.close();
            v = Integer.parseInt(str.trim());
        } catch (IOException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
        return v;
    }

    private void deleteDir(String dir) {

        File pasta = new File(dir);
        if (pasta.isDirectory()) {
            // Removes only the entries directly inside. Subdirectories go only if already empty,
            // since File.delete does not recurse.
            File[] arquivos = pasta.listFiles();
            for (File toDelete : arquivos) {
                toDelete.delete();
            }
        }
    }

    private boolean testaVersao() {
        atraso(1);
        VerificaVersaoSigep versaoSigep = new VerificaVersaoSigep();
        // Strictly greater: an equal version number does not count as an update.
        if (getVersaoArquivo() > versaoSigep.getValorVersaoSigepCliente()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean chamaAtualizador() {
        try {
            // Returns true as soon as the process starts, without waiting for the updater's
            // result.
            Runtime.getRuntime().exec("..\\jre\\bin\\java -jar Atualizador.jar");
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    private boolean verificaDiretorioUpdate() {
        File pastaUpdate = new File("update");
        if (!pastaUpdate.exists()) {
            // True only when this call created the folder.
            return pastaUpdate.mkdir();
        } else {
            return false;
        }
    }
    
    private void atraso(int tempoSegundos){
        try {
            // Seconds become milliseconds; an interruption is logged and the delay simply ends
            // early.
            Thread.sleep(tempoSegundos * 1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
