/*
 * Asks for confirmation and, when the answer is 0, opens the modal password-change dialog over the
 * application's main frame.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.negocio;

import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.TrocaSenhaInstalacaoView;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

public class TrocaSenhaInstalacaoApp
{
    /*
     *
     * Cria a dialog para alterar o login e senha
     */

    public void trocaSenha()
    {

        int resp = MudaCorJptionPane.mudaCorQuestion("A seleção desta opção irá possibilitar a troca da senha do usuário!", "SIGEP - Trocar Senha do Usuário");
        // Only 0 opens the dialog; any other value from the question dialog leaves without
        // changes.
        if (resp == 0)
        {
            TrocaSenhaInstalacaoView tsiD = new TrocaSenhaInstalacaoView(SigepApp.getApplication().getMainFrame(), true);
            tsiD.setVisible(true);
        }
    }
}
