/*
 * Asks the user to confirm, then has the RMI server copy the SIGEP CLIENTE database through
 * SigepRMIBanco.copiarBanco. All interaction goes through MudaCorJptionPane dialogs: first a
 * question, then a success or error message. Each failure is also logged at SEVERE, and no state
 * is kept between calls.
 */
package br.com.cyralin.bsb.sigep.backup;

import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.rmi.SigepRMIBanco;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CopiarBanco {

    public void executaCopiaBanco() {

        int resp = MudaCorJptionPane.mudaCorQuestion("A seleção desta opção irá executar uma cópia da base de dados do SIGEP CLIENTE!"
                + " É recomendável que nenhum usuario esteja realizando operações na base de dados de forma que se previna ao máximo"
                + " a possibilidade de perda de dados neste processo!"
                + " Pressione OK se a copia da base de dados deve ser executada ou CANCELAR se desejar cancelar a mesma",
                "SIGEP - Cópia do Banco do Sigep Cliente");
        // Only an answer of 0 proceeds; any other value returns without contacting the server.
        if (resp == 0) {

            // The RMI-specific catches must come before the catch of Exception, because the
            // compiler rejects a broader catch placed first. Each branch shows a message naming
            // its own cause.
            try {
                SigepRMIBanco.copiarBanco();
                // Reached only when copiarBanco returns without throwing, so success is reported
                // only for a call that completed.
                MudaCorJptionPane.mudaCor("confirma", "Cópia da base de dados do Sigep Cliente executada com sucesso!",
                        "SIGEP - Cópia do Banco do Sigep Cliente");
            } catch (RemoteException ex) {
                Logger.getLogger(CopiarBanco.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Erro ao executar o backup da base de dados do Sigep Cliente. "
                        + "Atenção : Não foi possível acessar o servidor RMI para executar a copia do banco de dados. "
                        + "Se o erro persistir, entre em contato com o administrador do sistema!",
                        "SIGEP - Cópia do Banco do Sigep Cliente");
            } catch (NotBoundException ex) {
                Logger.getLogger(CopiarBanco.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Erro ao executar o backup da base de dados do Sigep Cliente. "
                        + "Atenção : Houve um erro na recuperação de informações do servidor RMI para executar a copia do banco de dados. "
                        + "Se o erro persistir, entre em contato com o administrador do sistema!",
                        "SIGEP - Cópia do Banco do Sigep Cliente");
            } catch (Exception ex) {
                // Any other failure, runtime exceptions included, lands here. It shows a hint to
                // check the database access settings and that the RMI server was started.
                Logger.getLogger(CopiarBanco.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Erro ao executar o backup da base de dados do Sigep Cliente. "
                        + "Atenção : Verifique a configuração de acesso ao banco de dados,           Verifique se o servidor RMI foi ativado para inicializar a base de dados. "
                        + "Se o erro persistir, entre em contato com o administrador do sistema!",
                        "SIGEP - Cópia do Banco do Sigep Cliente");
            }
        }
    }
}
