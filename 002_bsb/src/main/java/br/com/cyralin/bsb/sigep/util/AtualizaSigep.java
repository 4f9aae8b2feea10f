/*
 * Keeps the application current from a background thread. The thread checks the shared status
 * flag, refreshes basic data at most once per day, then compares a downloaded version number with
 * the client's version, downloads an update archive and launches an external updater before
 * exiting. In "automatico" mode the version check repeats forever, sleeping tempoAdormecimento
 * milliseconds between rounds; any other mode runs it once. atualizaSemThread instead runs the
 * database migrations synchronously on the caller's EntityManager.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaDadosBasicos;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

public class AtualizaSigep {

    /**
     * Milliseconds passed to Thread.sleep; the one-argument constructor leaves it at 0.
     */
    private int tempoAdormecimento;
    private String modoAtualizacao;
    private String pathLocalPadrao = new File(".").getAbsolutePath();
    /**
     * getAbsolutePath of "." ends in "."; dropping that last character keeps the trailing
     * separator. For example, "/opt/app/." becomes "/opt/app/", and the update path then becomes
     * that plus separator, "update" and separator.
     */
    private String pathLocalInstalacao = pathLocalPadrao.substring(0, pathLocalPadrao.length() - 1);
    private String pathLocalUpdate = pathLocalInstalacao
            + System.getProperty("file.separator") + "update" + System.getProperty("file.separator");

    public AtualizaSigep(String modoAtualizacao) {
        this.modoAtualizacao = modoAtualizacao;
    }

    public AtualizaSigep(int tempoAdormecimento, String modoAtualizacao) {
        this.tempoAdormecimento = tempoAdormecimento;
        this.modoAtualizacao = modoAtualizacao;
    }

    public void atualiza() {
        Thread auxiliar = new Thread(new Runnable() {

            @Override
            public void run() {
                String status = "";
                try {
                    // A null status means no status was stored yet, so it is initialised to
                    // on_line. on_update shows a warning and ends the whole JVM. Errors while
                    // reading the status are logged and the thread carries on.
                    status = getStatusApp();
                    if (status == null) {
                        setStatusApp("on_line");
                        status = "on_line";
                    } else if (status.equals("on_update")) {
                        MudaCorJptionPane.mudaCor(
                                "alerta",
                                "O Sigep está atualizando as bases de dados, tente um novo acesso mais tarde.",
                                "Sigep");
                        System.exit(0);
                    }
                } catch (ConexaoException ex) {
                    Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
                }
                try {
                    processaAtualizacoesDadosBasicos();
                    if (modoAtualizacao.equals("automatico")) {
                        while (true) {
                            processaAtualizacao();
                            Thread.sleep(tempoAdormecimento);
                        }
                    } else {
                        processaAtualizacao();
                        Thread.sleep(tempoAdormecimento);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        });
        auxiliar.start();
    }

    private void processaAtualizacao() {
        // verificaDiretorioUpdate is true only when it has just created the folder. When the
        // folder already existed (or could not be made), its files are deleted first so stale
        // downloads are not reused.
        if (!verificaDiretorioUpdate()) {
            deleteDir(pathLocalUpdate);
        }
        downloadVersao();
        if (downloadUpdate()) {
            // After a successful download the user is warned; the process exits only if the
            // updater could be started, otherwise an error is shown and the application keeps
            // running.
            atraso(5);
            MudaCorJptionPane.mudaCor("alerta", "Uma nova versão do sistema está disponível. "
                    + "Aguarde o processo de atualização que o sistema será reiniciado automaticamente.",
                    "Atualização do Sistema");
            if (chamaAtualizador()) {
                System.exit(0);
            } else {
                MudaCorJptionPane.mudaCor("erro", "Erro ao tentar atualizar o sistema. O aplicativo "
                        + "de atualização pode não está disponível.", "Atualização do Sistema");
            }
        }
    }

    /**
     * The literal string "null" in the configuration counts as no date. The basic-data update runs
     * when the stored date is not today, and the new date is saved only if
     * AtualizaDadosBasicos.ocorreuErro stays false, so a failed update is retried on the next
     * start.
     */
    private void processaAtualizacoesDadosBasicos() {
        String data = null;
        Map<String, Object> configuracoes = new HashMap<String, Object>();
        ConfiguracoesSigepApp propSigepApp = new ConfiguracoesSigepApp();
        try {
            Date dataUltimaAtualizacao = null;
            configuracoes = propSigepApp.BuscaConfiguracoes();
            data = (String) configuracoes.get("data.atualizacao.dados.basicos");
            if ("null".equals(data)) {
                data = null;
            }
            if (data != null) {
                dataUltimaAtualizacao = Calendario.retornarDate(data);
            }
            if (!Calendario.verificarDatasMesmoDia(Calendario.retornarDataAtual(), dataUltimaAtualizacao)) {
                // Constructing the object is what runs the update here; the instance itself is not
                // kept.
                new AtualizaDadosBasicos();
                if (AtualizaDadosBasicos.ocorreuErro == false) {
                    configuracoes.put("data.atualizacao.dados.basicos", Calendario.obterDataAtual());
                    propSigepApp.SalvaConfiguracoes(configuracoes);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Each call builds a new AtualizaDadosBasicos just to read the flag; its exceptions go to the
     * caller.
     */
    public String getStatusApp() throws ConexaoException, Exception {
        AtualizaDadosBasicos atualizaDadosBasicos = new AtualizaDadosBasicos();

        return atualizaDadosBasicos.getStatusApp();

    }

    public void setStatusApp(String novoStatus) throws ConexaoException, Exception {
        AtualizaDadosBasicos atualizaDadosBasicos = new AtualizaDadosBasicos();

        atualizaDadosBasicos.setStatusApp(novoStatus);

    }

    public void atualizaSemThread(EntityManager em) throws ConexaoException, Exception {
        processaAtualizacoesDadosBasicosSemThread(em);
    }

    /**
     * Runs the general updates, then picks a migration from the stored data version. All
     * exceptions are logged here, so none reach atualizaSemThread's caller.
     */
    private void processaAtualizacoesDadosBasicosSemThread(EntityManager em) {
        Date dataUltimaAtualizacaoDados = null;
        String versaoAtualizacaoDados = "";
        Map<String, Object> configuracoes = new HashMap<>();
        ConfiguracoesSigepApp propSigepApp = new ConfiguracoesSigepApp();

        try {
            AtualizaDadosBasicos atualizaDadosBasicos = new AtualizaDadosBasicos();
            configuracoes = propSigepApp.BuscaConfiguracoes();            
            atualizaDadosBasicos.executaAtualizacoes(em);
            dataUltimaAtualizacaoDados = atualizaDadosBasicos.getDataAtualizacaoDados();
            versaoAtualizacaoDados = atualizaDadosBasicos.getVersaoAtualizacaoDados();
            String versao = "";
            if (versaoAtualizacaoDados != null && !versaoAtualizacaoDados.isEmpty()) {
                // Takes characters 0, 2-3 and 5-6. For example, "1.30.04" gives "1"+"30"+"04" =
                // 13004. A version shorter than seven characters or with non-digits throws and is
                // logged.
                String strVersao = versaoAtualizacaoDados.substring(0, 1) + versaoAtualizacaoDados.substring(2, 4) + versaoAtualizacaoDados.substring(5, 7);
                Long lngVersao = Long.valueOf(strVersao);

                // Taken together the conditions mean 13004 <= version < 13501; only that range, or
                // a missing version, runs the 1_35_01 migration. Other versions run nothing
                // further.
                if (lngVersao >= 11901l
                        && lngVersao >= 13001l
                        && lngVersao >= 13002l
                        && lngVersao >= 13003l
                        && lngVersao >= 13004l
                        && lngVersao < 13501l) {

                    versao = "1_35_01";
                    DialogoAguarde da = new DialogoAguarde("Atualizando a base de dados para a Versão " + versao + ". Aguarde o Término da Execução");
                    da.sopro();
                    try {
                        atualizaDadosBasicos.executaAtualizacoes_1_35_01(em);
                    } finally {
                        da.close();
                    }
                    atualizaDadosBasicos.setDataAtualizacaoDados(Calendario.retornarDataAtual());
                    atualizaDadosBasicos.setVersaoAtualizacaoDados(versao);
                }
            }else{
                versao = "1_35_01";
                DialogoAguarde da = new DialogoAguarde("Atualizando a base de dados para a Versão " + versao + ". Aguarde o Término da Execução");
                da.sopro();
                try {
                    atualizaDadosBasicos.executaAtualizacoes_1_35_01(em);
                } catch (Exception e) {
                    da.close();
                    throw e;
                }
                atualizaDadosBasicos.setDataAtualizacaoDados(Calendario.retornarDataAtual());
                atualizaDadosBasicos.setVersaoAtualizacaoDados(versao);
                da.close();                
            }
        } catch (Exception ex) {
            Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Waits one second, then refuses a download while the updater label on the main view is
     * visible.
     */
    private boolean getPermissaoDownload() {

        atraso(1);
        if (SigepView.labelAtualizador.isVisible()) {
            return false;
        }
        return true;
    }

    private void downloadVersao() {

        if (getPermissaoDownload()) {
            new Download("versao");
        }
    }

    /**
     * Downloads only when the version file is newer than the client. It then polls the Download
     * status while it is BAIXANDO and reports true only for CONCLUIDO. In manual mode with nothing
     * newer, it tells the user the system is up to date.
     */
    private boolean downloadUpdate() {
        if (testaVersao()) {
            atraso(1);
            if (getPermissaoDownload()) {
                Download down = new Download("arquivoupdate.zip");
                atraso(3);
                // aguarda o término do download
                while (down.getStatus() == Download.BAIXANDO) {
                }
                return down.getStatus() == Download.CONCLUIDO;
            }
        } else {
            if (modoAtualizacao.equals("manual")) {
                MudaCorJptionPane.mudaCor("alerta", "O sistema está atualizado.", "Atualização do Sistema");
            }
        }
        return false;
    }

    /**
     * Keeps the last line of the version file. A missing file, an empty line or a non-numeric line
     * yields 0, which is never newer than the client.
     */
    private int getVersaoArquivo() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(pathLocalUpdate + "versao"));
            String str = "";
            while (in.ready()) {
                str = in.readLine();
            }
            in.close();
            int v = 0;
            if (!str.trim().equals("")) {
                v = Integer.parseInt(str.trim());
            }
            return v;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Deletes only the direct entries of the folder; File.delete leaves non-empty subfolders, and
     * the folder itself stays.
     */
    private void deleteDir(String dir) {
        File pasta = new File(dir);
        if (pasta.isDirectory()) {
            File[] sun = pasta.listFiles();
            for (File toDelete : sun) {
                toDelete.delete();
            }
        }
    }

    private boolean testaVersao() {

        atraso(1);

        VerificaVersaoSigep versaoSigep = new VerificaVersaoSigep();

        if (getVersaoArquivo() > versaoSigep.getValorVersaoSigepCliente()) {
            return true;
        }

        return false;
    }

    /**
     * Starts Updater.jar from the working directory with the same JRE's java executable. true
     * means only that the process was launched without an IOException, not that the update worked.
     */
    public static boolean chamaAtualizador() {
        try {
            Runtime.getRuntime().exec(new String[]{System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-jar", "Updater.jar"});
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    private boolean verificaDiretorioUpdate() {

        // Relative path, resolved against the working directory like pathLocalUpdate.
        File pastaUpdate = new File("update");
        if (!pastaUpdate.exists()) {
            return pastaUpdate.mkdir();
        }
        return false;
    }

    /**
     * Converts seconds to milliseconds; an interrupt is logged and ends the wait early.
     */
    private void atraso(int tempoSegundos) {
        try {
            Thread.sleep(tempoSegundos * 1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(AtualizaSigep.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
