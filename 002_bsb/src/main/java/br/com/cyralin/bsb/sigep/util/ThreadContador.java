/*
 * Runnable that keeps offering a system update. Each loop shows a warning, sleeps, then asks a
 * question. When the answer is 0, it runs AtualizaSigep.chamaAtualizador and ends the whole
 * process if that returns true. Otherwise it shows an error, re-enables SigepView.processoAtualVer
 * and leaves the loop. Any other answer starts a new warning and wait. An interrupt during the
 * sleep ends the thread after printing the stack trace.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;

public class ThreadContador implements Runnable {

    /**
     * Milliseconds passed straight to Thread.sleep; a negative value makes sleep throw
     * IllegalArgumentException.
     */
    private int tempoAdormecimento;

    public ThreadContador(int tempoAdormecimento) {
        this.tempoAdormecimento = tempoAdormecimento;
    }

    @Override
    public void run() {
        try {
            while (true) {
                MudaCorJptionPane.mudaCor("alerta",
                        "Em dois minutos você receberá outro pedido de atualização, aproveite esse tempo para salvar suas alterações.",
                        "Atualização do Sistema");
                Thread.sleep(tempoAdormecimento);

                int n = MudaCorJptionPane.mudaCorQuestion(
                        "Atualização disponível, Deseja atualizar o sistema agora?",
                        "Atualização do Sistema");
                if (n == 0) {
                    if (AtualizaSigep.chamaAtualizador()) {
                        System.exit(0);// sai do processo
                    } else {
                        MudaCorJptionPane.mudaCor("erro",
                                "Erro ao tentar atualizar o sistema. O aplicativo de atualização pode não está disponível.",
                                "Atualização do Sistema");
                        // reabilita botão para ser acionado novamente quando o usuário desejar
                        SigepView.processoAtualVer.setEnabled(true);
                        // Clears the current thread's interrupt flag; the returned value is
                        // ignored.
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
