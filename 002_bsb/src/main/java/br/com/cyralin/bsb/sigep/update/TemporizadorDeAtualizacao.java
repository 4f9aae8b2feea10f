/*
 * Runnable that keeps reminding the user to apply an available update. It warns, waits the given
 * number of milliseconds, then asks whether to update now, and repeats this cycle as long as the
 * answer is not 0.
 */
package br.com.cyralin.bsb.sigep.update;

import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

public class TemporizadorDeAtualizacao implements Runnable {

    private int tempoAdormecimento;

    public TemporizadorDeAtualizacao(int tempoAdormecimento) {
        this.tempoAdormecimento = tempoAdormecimento;
    }

    @Override
    public void run() {

        try {
            while(true){
                MudaCorJptionPane.mudaCor("alerta", "Em dois minutos você receberá outro pedido de atualização, aproveite esse tempo para salvar suas alterações.", "Atualização do Sistema");
                Thread.sleep(tempoAdormecimento);
                int resposta = MudaCorJptionPane.mudaCorQuestion("Atualização disponível, Deseja atualizar o sistema agora?", "Atualização do Sistema");
                // On 0 the external updater is launched and this application exits. If it cannot
                // be launched, the error is shown, the SigepView control is re-enabled and the
                // loop ends.
                if (resposta == 0) {
                    if (Update.chamaAtualizador()) {
                        System.exit(0);
                    } else {
                        MudaCorJptionPane.mudaCor("erro", "Erro ao tentar atualizar o sistema. O aplicativo de atualização pode não está disponível.", "Atualização do Sistema");
                        SigepView.processoAtualVer.setEnabled(true);
                        Thread.interrupted();
                        break;
                    }
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
