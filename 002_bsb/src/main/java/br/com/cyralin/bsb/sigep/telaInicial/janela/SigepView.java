/*
 * Builds and runs the main SIGEP client window: a maximized FrameView whose toolbar and menu bar
 * open cadastro panels as tabs in a JCollectionPanel, open modal dialogs, and start import,
 * export, backup and update routines. The constructor first opens one EntityManager and exits the
 * process if that fails. It then builds the widgets in initComponents, hides some menu items,
 * wires the status bar to the application's TaskMonitor and calls atualizaMenu. atualizaMenu
 * disables nearly every command through ativaMenu, then enables each one that the session's
 * permissions or user type allow, reaching items by their position in the menus and toolbar. Every
 * @Action method is bound to its widgets by name in initComponents, and the methods that open
 * panels, DAOs or dialogs pass them the shared entityManager.
 */
package br.com.cyralin.bsb.sigep.telaInicial.janela;

import br.com.cyralin.bsb.sigep.backup.servico.BackupServico;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.dao.util.JPAUtil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.cartao.CartaoPostagemView;
import br.com.cyralin.bsb.sigep.configuracao.janela.ConfiguracoesSigepView;
import br.com.cyralin.bsb.sigep.destinatario.Destinatario;
import br.com.cyralin.bsb.sigep.embalagem.janela.EmbalagemView;
import br.com.cyralin.bsb.sigep.grupodest.GrupoDestPanel;
import br.com.cyralin.bsb.sigep.impDest.ImpDestApp;
import br.com.cyralin.bsb.sigep.importarPlp.negocio.ImportarPlpApp;
import br.com.cyralin.bsb.sigep.instalacaoInicial.negocio.TrocaSenhaInstalacaoApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.pagamentoEntrega.PagamentoEntregaView;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.perfil.janela.PerfilView;
import br.com.cyralin.bsb.sigep.pesquisa.PesquisaPlp;
import br.com.cyralin.bsb.sigep.plp.exportacao.ExportacaoPLP;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.rastreamento.ObjetosRastreados;
import br.com.cyralin.bsb.sigep.remetente.Remetente;
import br.com.cyralin.bsb.sigep.servicos.AtualizaCartaoPostagemView;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.usuarios.janela.UsuarioView;
import br.com.cyralin.bsb.sigep.util.AtualizaSigep;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.ValidaCep;
import br.com.cyralin.bsb.sigep.util.VerificaVersaoSigep;
import br.com.cyralin.bsb.view.component.JCollectionPanel;
import br.com.cyralin.bsb.view.component.JTabPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * Holds the widget fields, the session reference, the shared EntityManager and the status-bar
 * timers. atualizaMenu and ativaMenu reach menu items and toolbar buttons by index rather than by
 * field, so they depend on the exact order in which initComponents adds children to each menu and
 * to barraFerramenta.
 */
public class SigepView extends FrameView {
    /**
     * Session singleton captured when the view is created. atualizaMenu, showCartaoPostagem and
     * showPesquisaPLP read the logged user's permissions, type, name and id through it, while
     * executarBackup asks SessaoLogin.getInstancia() again directly for the backup directory.
     */
    SessaoLogin sl = SessaoLogin.getInstancia();
    
    /**
     * All three are filled in the constructor. caminhoIcon is reused: it first holds the window
     * icon path and is then overwritten with the download icon path for labelAtualizador.
     */
    private String separator = "";
    private String caminhoAbsoluto = "";
    private String caminhoIcon = "";
    /**
     * Bounds applied to progressBar in the constructor. TaskMonitor progress values are written
     * straight into the bar against this 0 to 100 range, so a progress of 40 fills 40 percent of
     * it.
     */
    private final int MIN   = 0;
    private final int MAX   = 100;    

    /**
     * Single EntityManager created in the constructor and handed to every panel, DAO, importer and
     * dialog in this class that takes one. If creating it throws, the application exits before any
     * of those objects is built, so the action methods can rely on it being set.
     */
    private EntityManager entityManager;
    
    
    /**
     * The constructor's order matters. The EntityManager must exist before any action can run.
     * initComponents must run before any widget field is touched. collectionPanel must be created
     * before atualizaMenu, because atualizaMenu calls collectionPanel.removeAll().
     */
    public SigepView(SingleFrameApplication app) {
        super(app);
        
        //instancia a interface de persistencia de dados
        try{
            // Sem o entityManager nenhum painel, DAO ou importador desta tela funciona: o Sigep
            // avisa e termina.
            entityManager = new JPAUtil().getEntityManager(SigepMapaBanco.getMapa());        
        } catch (Exception ex) {
            Logger.getLogger(SigepView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Houve um erro no acesso a base de dados do Sigep.", "SIGEP - Banco de dados");
            System.exit(0);
        }
        
        // maximiza a janela
        getFrame().setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
        
        //separador de diretorios do sistema operacional
        separator = System.getProperty("file.separator");
        
        //caminho padrao da instancia do sistema
        caminhoAbsoluto = new File(".").getAbsolutePath();
                
        //coloca icone de titulo da janela...    
        caminhoIcon = caminhoAbsoluto.substring(0,caminhoAbsoluto.length()-1)+"img"+separator+"favicon_transparente.png";
        // The path was built on the previous line from caminhoAbsoluto, which
        // File(".").getAbsolutePath() returns ending in a dot. For /opt/sigep/. the substring
        // drops that last character, giving /opt/sigep/img/favicon_transparente.png. The icon is
        // therefore looked up in the img folder under the working directory. ImageIcon does not
        // throw when the file is absent.
        ImageIcon imagemTituloJanela = new ImageIcon(caminhoIcon);
        getFrame().setIconImage(imagemTituloJanela.getImage());
        // The title combines the version string and the version date supplied by
        // VerificaVersaoSigep with a fixed suffix.
        getFrame().setTitle("SIGEP CLIENTE "+VerificaVersaoSigep.getVersao()+" de "+VerificaVersaoSigep.getDataVersao()+" - EMPRESA BRASILEIRA DE CORREIOS E TELÉGRAFOS.");
        
        // Creates every widget field and hands mainPanel, menuBar, statusPanel and barraFerramenta
        // to the FrameView. Nothing above this line may touch those fields, and every line below
        // relies on them already existing.
        initComponents();
        
        //oculta itens de menu nao utilizados
        processoAtualBco.setVisible(false);
        // The hidden items stay in their menus, so the indexes used by ativaMenu and atualizaMenu
        // do not shift. atualizaMenu may still enable processoImpPlp (menu 2 item 0),
        // processoAtualBco (item 7) and jMenuItem15 (item 11), but being invisible they cannot be
        // clicked. That leaves toolbar buttons 6 and 9 as the visible routes to the PLP import and
        // password-change actions.
        jMenuItem15.setVisible(false);
        jSeparator8.setVisible(false);
        jSeparator2.setVisible(false);
        processoImpPlp.setVisible(false);
        
        //Variaveis da barra de processo
        progressBar.setMinimum(MIN);
        // Applies MIN and MAX so the bar uses the same 0 to 100 scale as the TaskMonitor progress
        // events handled below. String painting makes the bar show its percentage as text.
        progressBar.setMaximum(MAX);
        progressBar.setStringPainted(true);
        // Same path construction as the window icon, now pointing at the download image for
        // labelAtualizador. That label and labelPorcetagem start empty and hidden. Both are public
        // static fields, so code outside this view can show and update them without a reference to
        // it.
        caminhoIcon = caminhoAbsoluto.substring(0,caminhoAbsoluto.length()-1)+"img"+separator+"ico_download.gif";
        ImageIcon imagemDownload = new ImageIcon(caminhoIcon);
        labelAtualizador.setIcon(imagemDownload);
        labelAtualizador.setText("");
        labelAtualizador.setVisible(false);
        labelPorcetagem.setText("");
        labelPorcetagem.setVisible(false);

        //mostrar toolbar
        setToolBar(barraFerramenta);
        
        //tabs
        collectionPanel = new JCollectionPanel();
        // collectionPanel is created here, after initComponents and not inside it. It must exist
        // before atualizaMenu runs and before the layout below places it in mainPanel.
        collectionPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        collectionPanel.setName("collectionPanel"); // NOI18N
        
        // Replaces the GroupLayout that initComponents put on mainPanel, which held only
        // barraFerramenta. The toolbar is shown through setToolBar instead, and mainPanel now lays
        // out only collectionPanel. collectionPanel has a preferred size of 494 by 315 and may
        // stretch to Short.MAX_VALUE in both directions, so the tabs fill the window's central
        // area.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(collectionPanel, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(collectionPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
        );

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // StatusBar.messageTimeout is read from the view's resource bundle. The timer built from
        // it clears statusMessageLabel once that many milliseconds pass after the most recent
        // message.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // One-shot timer: the label is cleared once per message rather than every timeout period.
        // The TaskMonitor listener restarts it on each new message.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads busyIcons[0] through busyIcons[14] from the keys StatusBar.busyIcons[0] to
        // StatusBar.busyIcons[14]. The loop runs over the array length, which is fixed at 15 where
        // the field is declared.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Advances the animation frame cyclically. With 15 icons, index 13 goes to 14, and
                // 14 wraps to (14 + 1) % 15 = 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // Idle image shown while no task runs. The done event below puts it back.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // Stays hidden until a task reports started or progress through the TaskMonitor.
        progressBar.setVisible(false);

        // Runs only after initComponents has built the menus and after collectionPanel exists.
        // getUsuarioLogado() must return a user here, because atualizaMenu dereferences it for the
        // user's type and name. atualizaMenu also empties collectionPanel and writes the user's
        // name into usuarioLogado.
        atualizaMenu();
        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());

        // Drives the status bar from tasks in this application context. started runs the icon
        // animation and shows an indeterminate bar, and progress switches the bar to a determinate
        // value. done stops the animation and resets the bar. message shows text that messageTimer
        // later clears.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The isRunning check keeps a second started event from restarting the
                    // animation from frame 0 while it is already running.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // On done, the bar is both hidden and reset to 0, so the next task's bar
                    // starts empty rather than at the last value shown.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    // A null message is shown as empty text. Restarting the timer makes the
                    // clear-out count from this latest message rather than from an earlier one.
                    String text = (String) (evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The event value is unboxed from an Integer and written unchanged. On the 0
                    // to 100 bar, a progress of 40 shows as 40%. Setting indeterminate to false
                    // here also ends the indeterminate mode set by started.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
        
        collectionPanel.addContainerListener(new ContainerListener() {
            @Override
            public void componentAdded(ContainerEvent ce) {
                
            }

            @Override
            public void componentRemoved(ContainerEvent ce) {
                
            }
        });         
    }

   /**
    * Método responsavel por verificar que menu esta disponivel ao 
    * usuario logado
    */
    private void atualizaMenu(){
        /**
         * Otimizacao do menu inicial, com base nas permissoes do usuario     
         */
        AcessoPermissao aPermissao = new AcessoPermissao(null, null);        
        
        //funcao para desabilitar todo o menu
        ativaMenu(false);
        
        // Each block below follows one rule. If the permission is null, or isStatusModulo() is
        // false, its items stay as ativaMenu(false) left them; only true enables them. For
        // example, a user whose only active module is Destinatario ends with menu 0 item 2 and
        // toolbar button 0 enabled, plus the items ativaMenu always turns on.
        aPermissao = sl.getPermissaoUsuario("Pre_Lista_Postagem");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // The index pairs must match initComponents: menu 0 item 0 is cadastroPlp and
                // toolbar component 5 is btnPlp, both bound to showPlp. Inserting or reordering
                // items there silently changes which control each permission governs.
                menuBar.getMenu(0).getMenuComponent(0).setEnabled(true); //Preenchimento Lista Postagem
                barraFerramenta.getComponent(5).setEnabled(true); //Preenchimento Lista Postagem              
            }
        }        
        
        aPermissao = sl.getPermissaoUsuario("Destinatario");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 0 item 2 and toolbar component 0 are cadastroDestinatarios and btnDest,
                // both bound to showDestinatario.
                menuBar.getMenu(0).getMenuComponent(2).setEnabled(true); //cadastro de destinatarios
                barraFerramenta.getComponent(0).setEnabled(true); //cadastro de destinatarios
            }
        }
        
        aPermissao = sl.getPermissaoUsuario("Remetente");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 0 item 3 and toolbar component 3 are cadastroRemetentes and btnRemetente,
                // both bound to showRemetentes.
                menuBar.getMenu(0).getMenuComponent(3).setEnabled(true); //cadastro de remetentes
                barraFerramenta.getComponent(3).setEnabled(true); //cadastro de remetentes
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Grupo_Destinatario");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 0 item 4 and toolbar component 1 are grupoDestinatarios and btnGrupoDest,
                // both bound to showGrupoDestinatario.
                menuBar.getMenu(0).getMenuComponent(4).setEnabled(true); //cadastro de grupos de destinatarios                
                barraFerramenta.getComponent(1).setEnabled(true); //cadastro de grupos de destinatarios                
            }
        }
        
        aPermissao = sl.getPermissaoUsuario("Embalagens");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 0 item 6 and toolbar component 4 are cadastroEmbalagens and btnEmbalagem,
                // both bound to showEmbalagem.
                menuBar.getMenu(0).getMenuComponent(6).setEnabled(true); //cadastro de embalagens                
                barraFerramenta.getComponent(4).setEnabled(true); //cadastro de embalagens                
            }
        }
                
        //somente usuario administrador tem acesso a este menu
        if(sl.isAdministrador() == true){
            // Only the menu item configuracaoCartaoPostagem is enabled here, because no toolbar
            // button carries showCartaoPostagem. That action checks the user's type again itself
            // before opening anything.
            menuBar.getMenu(0).getMenuComponent(7).setEnabled(true); //cartoes de postagem
        }
        
        
        // Enabled for every logged user, without any permission lookup. Menu 2 item 5 is
        // processoBkpBco, whose action is showPesquisaPLP.
        menuBar.getMenu(2).getMenuComponent(5).setEnabled(true); //pesquisar plp
        
        aPermissao = sl.getPermissaoUsuario("Configuracao");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                //configuracoes do sistema
                menuBar.getMenu(1).getMenuComponent(0).setEnabled(true);
                // Menu 1 item 0 is configuracaoSigep and toolbar component 14 is btnConfiguracao,
                // both bound to showConfiguracao.
                barraFerramenta.getComponent(14).setEnabled(true);
            }            
        }
        
        //Somente usuario administrador
        if(sl.getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)){            
            //menu: separacao; barra: usuario
            menuBar.getMenu(1).getMenuComponent(2).setEnabled(true);
            // This block tests the user's type against ParametrosApi.TipoUsuario.Administrador,
            // while the cartões block above asks sl.isAdministrador(); the two are separate
            // checks. Menu 1 item 2 is the separator jSeparator4, and toolbar component 7 is
            // btnUsuario.
            barraFerramenta.getComponent(7).setEnabled(true);
            
            //menu: usuarios; barra: perfil
            menuBar.getMenu(1).getMenuComponent(3).setEnabled(true);
            menuBar.getMenu(1).getMenuComponent(4).setEnabled(true); //perfis, como o botão da barra
            // Menu 1 items 3 and 4 are configuracaoUsuarios and configuracaoPerfil, and toolbar
            // component 8 is btnPerfil. There is no separate toolbar line for usuários here
            // because btnUsuario was enabled just above.
            barraFerramenta.getComponent(8).setEnabled(true);
            
            //trocar senha
            menuBar.getMenu(2).getMenuComponent(11).setEnabled(true);
            // Menu 2 item 11 is jMenuItem15, which the constructor hides. For administrators,
            // toolbar component 9, btnTrocarSenha, is therefore the only visible control that
            // starts showTrocaSenhaInstalacao.
            barraFerramenta.getComponent(9).setEnabled(true);
        }             
        
        aPermissao = sl.getPermissaoUsuario("Importar_Plp");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 2 item 0 is processoImpPlp, which the constructor hides. Toolbar component
                // 6 is btnGrupoPlp, which carries the same showImportarPLp action and stays
                // visible.
                menuBar.getMenu(2).getMenuComponent(0).setEnabled(true);                
                barraFerramenta.getComponent(6).setEnabled(true);
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Destinatario_Importar");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 2 item 1 and toolbar component 2 are processoImpDest and btnImpDest, both
                // bound to showImportarDestinatarios.
                menuBar.getMenu(2).getMenuComponent(1).setEnabled(true);
                barraFerramenta.getComponent(2).setEnabled(true);
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Rastrear_Objetos");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 2 item 3 and toolbar component 13 are jMenuItem1 and btnRastObjeto, both
                // bound to showObjetosRastreados.
                menuBar.getMenu(2).getMenuComponent(3).setEnabled(true);  
                barraFerramenta.getComponent(13).setEnabled(true);
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Backup_Banco_Dados");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // mniExecutarBackup is menu 2 item 13 and btnCopiarBanco is toolbar component 11,
                // so the two index-based lines below address the same two controls again.
                // executarBackup disables both while it runs and enables them again at its end.
                mniExecutarBackup.setEnabled(true);  
                btnCopiarBanco.setEnabled(true);
                menuBar.getMenu(2).getMenuComponent(13).setEnabled(true);
                barraFerramenta.getComponent(11).setEnabled(true);
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Atualizar_Banco_Dados");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 2 item 7 is processoAtualBco. The constructor hides it, and its action only
                // shows an alert that the operation is disabled.
                menuBar.getMenu(2).getMenuComponent(7).setEnabled(true);                                  
            }            
        }
        
        aPermissao = sl.getPermissaoUsuario("Atualizar_Versoes");
        if(aPermissao != null){
            if(aPermissao.isStatusModulo() == true){
                // Menu 2 item 9 and toolbar component 12 are processoAtualVer and btnAtualVersao,
                // both bound to showAtualizaVersao.
                menuBar.getMenu(2).getMenuComponent(9).setEnabled(true);
                barraFerramenta.getComponent(12).setEnabled(true);
            }            
        }        
                      
        //limpa os paineis abertos
        collectionPanel.removeAll();
        
        //buscando nome do usuario logado para ser exibido na tela principal
        usuarioLogado.setText(sl.getUsuarioLogado().getNome());
    }
    
    /**
     * Sets every permission-controlled menu item and toolbar button to acao, and forces the rest
     * on: the six top-level menus, the separators, Testar conexão, Trocar usuário, Sobre, Fechar
     * and toolbar button 10. Menu 0 item 8 (atualizaServicos) and menu 2 items 12 and 14 are not
     * touched, so they keep their current state. acao is a Boolean unboxed by setEnabled, so
     * passing null throws NullPointerException.
     */
    private void ativaMenu(Boolean acao){
        menuBar.getMenu(0).setEnabled(true); //cadastros
            menuBar.getMenu(0).getMenuComponent(0).setEnabled(acao); //preenchimento lista
            menuBar.getMenu(0).getMenuComponent(1).setEnabled(true); //separacao
            menuBar.getMenu(0).getMenuComponent(2).setEnabled(acao); //destinatario
            menuBar.getMenu(0).getMenuComponent(3).setEnabled(acao); //remetente
            menuBar.getMenu(0).getMenuComponent(4).setEnabled(acao); //grupo destinatario
            menuBar.getMenu(0).getMenuComponent(5).setEnabled(true); //separacao
            menuBar.getMenu(0).getMenuComponent(6).setEnabled(acao); //embalagem
            menuBar.getMenu(0).getMenuComponent(7).setEnabled(acao); //cartoes de postagem        
        
        menuBar.getMenu(1).setEnabled(true);  //configuracao
            menuBar.getMenu(1).getMenuComponent(0).setEnabled(acao);  //configuracoes do sistema
            menuBar.getMenu(1).getMenuComponent(1).setEnabled(true);  //testar conexao                 
            menuBar.getMenu(1).getMenuComponent(2).setEnabled(acao);  //separacao
            menuBar.getMenu(1).getMenuComponent(3).setEnabled(acao);  //usuarios
            menuBar.getMenu(1).getMenuComponent(4).setEnabled(acao);  //perfis
            
        menuBar.getMenu(2).setEnabled(true); //processos
            menuBar.getMenu(2).getMenuComponent(0).setEnabled(acao); //importar plp
            menuBar.getMenu(2).getMenuComponent(1).setEnabled(acao); //importar destinatarios
            menuBar.getMenu(2).getMenuComponent(2).setEnabled(true);  //separacao   
            menuBar.getMenu(2).getMenuComponent(3).setEnabled(acao);  //rastrear objeto
            menuBar.getMenu(2).getMenuComponent(4).setEnabled(true);  //separacao     
            menuBar.getMenu(2).getMenuComponent(5).setEnabled(acao);  //pesquisar plp
            menuBar.getMenu(2).getMenuComponent(6).setEnabled(true);  //separacao 
            menuBar.getMenu(2).getMenuComponent(7).setEnabled(acao);  //atualizar banco
            menuBar.getMenu(2).getMenuComponent(8).setEnabled(true);  //separacao
            menuBar.getMenu(2).getMenuComponent(9).setEnabled(acao);  //atualizar versoes
            menuBar.getMenu(2).getMenuComponent(10).setEnabled(true);  //separacao
            menuBar.getMenu(2).getMenuComponent(11).setEnabled(acao);  //trocar senha
            // Index 12 of this menu is the separator jSeparator9, and it is skipped.
            // getMenuComponent throws for an index past the menu's last child, so removing items
            // from jMenu4 in initComponents makes these calls fail rather than skip.
            menuBar.getMenu(2).getMenuComponent(13).setEnabled(acao);  //efetuar backup
            
        menuBar.getMenu(3).setEnabled(true); //usuario
            menuBar.getMenu(3).getMenuComponent(0).setEnabled(true); //trocar usuario
            
        menuBar.getMenu(4).setEnabled(true); //ajuda
            menuBar.getMenu(4).getMenuComponent(0).setEnabled(true); //sobre
            
        menuBar.getMenu(5).setEnabled(true); //sair
            menuBar.getMenu(5).getMenuComponent(0).setEnabled(true); // FECHAR
            
        // getComponentAtIndex here and getComponent in atualizaMenu address the same toolbar
        // children. Positions 0 to 14 follow the order of the barraFerramenta.add calls in
        // initComponents.
        barraFerramenta.getComponentAtIndex(0).setEnabled(acao);  //cadastro de destinatarios
        barraFerramenta.getComponentAtIndex(1).setEnabled(acao);  //cadastro de grupos de destinatarios
        barraFerramenta.getComponentAtIndex(2).setEnabled(acao);  //Importar destinatarios
        barraFerramenta.getComponentAtIndex(3).setEnabled(acao);  //cadastro de remetentes
        barraFerramenta.getComponentAtIndex(4).setEnabled(acao);  //cadastro de embalagens
        barraFerramenta.getComponentAtIndex(5).setEnabled(acao);  //preencher lista
        barraFerramenta.getComponentAtIndex(6).setEnabled(acao);  //Importar plp
        barraFerramenta.getComponentAtIndex(7).setEnabled(acao);  //usuario
        barraFerramenta.getComponentAtIndex(8).setEnabled(acao);  //Perfil
        barraFerramenta.getComponentAtIndex(9).setEnabled(acao);  //Trocar senha
        // Trocar usuário is forced on, so any logged user can end the session even with no
        // permissions at all.
        barraFerramenta.getComponentAtIndex(10).setEnabled(true);  //Trocar Usuario
        barraFerramenta.getComponentAtIndex(11).setEnabled(acao);  //efetuar backup
        barraFerramenta.getComponentAtIndex(12).setEnabled(acao);  //Verificar atualizacoes
        barraFerramenta.getComponentAtIndex(13).setEnabled(acao);  //Rastrear Objeto
        barraFerramenta.getComponentAtIndex(14).setEnabled(acao);  //Configurar
    }
    
    @Action
    public void showAboutBox() {
        // The dialog is created once and kept in aboutBox, positioned relative to the main frame
        // at creation. Later calls only show that same dialog again.
        if (aboutBox == null) {
            aboutBox = new SigepAboutBox(SigepApp.getApplication().getMainFrame());
            aboutBox.setLocationRelativeTo(SigepApp.getApplication().getMainFrame());            
        }//end aboutBox==null
        SigepApp.getApplication().show(aboutBox);
    }
    
    @Action
    public void showDestinatario() throws Exception {
        // Adds the panel returned by Destinatario.getDefault as a tab titled Destinatário, but
        // only when JTabPanel.isLightweightComponent reports false for it. getDefault is called
        // twice, so the check guards the add only if both calls return the same panel. Exceptions
        // from getDefault propagate out of the action.
        if (!JTabPanel.isLightweightComponent(Destinatario.getDefault(collectionPanel, entityManager))) {
            collectionPanel.addPanel(
                Destinatario.getDefault(collectionPanel, entityManager),
                "Destinatário");
       }//end if
    }
       
    @Action 
    public void showGrupoDestinatario() throws Exception{
        // Same check-then-add pattern as showDestinatario, for GrupoDestPanel under the title
        // Grupo de Destinatários.
        if (!JTabPanel.isLightweightComponent(GrupoDestPanel.getDefault(collectionPanel, entityManager))) {
            collectionPanel.addPanel(
                GrupoDestPanel.getDefault(collectionPanel, entityManager),
                "Grupo de Destinatários");
        }//end if        
    }   
      
    @Action
    public void showRemetentes() throws Exception{
        // Same check-then-add pattern, for Remetente under the title Remetente.
        if (!JTabPanel.isLightweightComponent(Remetente.getDefault(collectionPanel, entityManager))){
            collectionPanel.addPanel(
                Remetente.getDefault(collectionPanel, entityManager),
                "Remetente");
        }//end if
    }    
    
    @Action
    public void showEmbalagem() throws Exception{
        // Same check-then-add pattern, for EmbalagemView under the title Embalagem.
        if (!JTabPanel.isLightweightComponent(EmbalagemView.getDefault(collectionPanel, entityManager))){
            collectionPanel.addPanel(
                EmbalagemView.getDefault(collectionPanel, entityManager),
                "Embalagem");
        }//end if        
    }
    
    @Action
    public void showLogin() throws Exception{
        // The answer from mudaCorQuestion is compared with JOptionPane.YES_OPTION, and any other
        // value leaves the session as it is. reiniciaSigep is called with false here, whereas
        // showConfiguracao calls it with true after a confirmed change.
        int n = MudaCorJptionPane.mudaCorQuestion(
            "Esta operação efetuará logoff do usuário atual, deseja continuar?",
            "Troca de Usuário");
        
        if (n==JOptionPane.YES_OPTION)
            SigepApp.reiniciaSigep(false);   
    }
    
    @Action
    public void testarConexao() throws Exception{
        // The result of ValidaCep.validaCep() alone selects which message is shown; nothing else
        // is changed.
        if(ValidaCep.validaCep()){
            MudaCorJptionPane.mudaCor("confirma", "Conexão Realizada com Sucesso! ", "Testar conexão!");
        }else{
            MudaCorJptionPane.mudaCor("erro", "Não foi possível obter uma conexão, verique as configurações do sistema ou as configurações de rede! ", "Testar conexão!");
        }        
    }
    
    @Action 
    public void showConfiguracao(){
        // The dialog is created once with mode CANCELAR and cached in configuracao, and later
        // calls reuse the same object.
        if (configuracao==null) {
            configuracao = new ConfiguracoesSigepView(SigepApp.getApplication().getMainFrame(),
                true, ParametrosApi.ModoRetorno.CANCELAR);
            configuracao.setLocationRelativeTo(SigepApp.getApplication().getMainFrame());            
        }//end if
        
        // The return mode is read right after show returns. It reflects the user's choice only if
        // the dialog, built with true as its second argument, blocks until closed. dispose
        // releases the window, but the field keeps the object, so the next call shows it again.
        SigepApp.getApplication().show(configuracao);
        configuracao.dispose();
        
        // The field is typed JDialog, hence the cast. OK restarts the application through
        // reiniciaSigep(true), and FECHAR ends the process with status 0. Any other mode, such as
        // the initial CANCELAR, leaves the window as it is.
        ConfiguracoesSigepView csv = (ConfiguracoesSigepView)configuracao;
        if(csv.getModoRetorno() == ParametrosApi.ModoRetorno.OK){
            SigepApp.reiniciaSigep(true);
        }else if(csv.getModoRetorno() == ParametrosApi.ModoRetorno.FECHAR){
            System.exit(0);
        }
    }     
    
    @Action
    public void showPerfil() throws Exception {       
        // Same check-then-add pattern, for PerfilView under the title Perfil.
        if (!JTabPanel.isLightweightComponent(PerfilView.getDefault(collectionPanel, entityManager) )) {
            collectionPanel.addPanel(
                PerfilView.getDefault(collectionPanel, entityManager),
                "Perfil");
            }//end if
    }
    
    @Action
    public void showUsuario() throws Exception {
        // Same check-then-add pattern, for UsuarioView under the title Usuário.
        if (!JTabPanel.isLightweightComponent(UsuarioView.getDefault(collectionPanel, entityManager))) {
            collectionPanel.addPanel(UsuarioView.getDefault(collectionPanel, entityManager),"Usuário");
            }//end if
        }
    
    @Action
    public void showCartaoPostagem() throws Exception{
        // Re-checks the user's type even though atualizaMenu already gates the menu item. Running
        // the action by any route therefore shows the alert and returns for every user type other
        // than Administrador.
        if(sl.getUsuarioLogado().getTipoUsuario() != ParametrosApi.TipoUsuario.Administrador){
            MudaCorJptionPane.mudaCor("alerta", "Esta operação está liberada apenas para o administrador do sistema! ", "Cartões de Postagem");
            return;
        } 
        
        // Same check-then-add pattern, for CartaoPostagemView under the title Cartões de Postagem.
        if (!JTabPanel.isLightweightComponent(CartaoPostagemView.getDefault(collectionPanel, entityManager))) {
            collectionPanel.addPanel(CartaoPostagemView.getDefault(collectionPanel, entityManager),"Cartões de Postagem");
            }//end if
        }
    
    @Action
    public void showPlp() throws Exception{
        // Same check-then-add pattern, for PlpView under the title PLP.
        if (!JTabPanel.isLightweightComponent(PlpView.getDefault(collectionPanel, entityManager))){
            collectionPanel.addPanel(
                PlpView.getDefault(collectionPanel, entityManager),
                "PLP");
        }
    }
    @Action
    public void showServicos() throws Exception {
        // The dialog receives the shared entityManager. Its return mode is read after setVisible
        // returns, so OK is seen only if the dialog, built with true, blocks until closed. Any
        // other mode ends the action with no message.
        AtualizaCartaoPostagemView atualiza = new AtualizaCartaoPostagemView(
                                                SigepApp.getApplication().getMainFrame(), 
                                                true,
                                                entityManager);
        atualiza.setVisible(true);
        
        if(atualiza.getModoRetorno() == ParametrosApi.ModoRetorno.OK)
            MudaCorJptionPane.mudaCor("confirma", "Atualização realizada com sucesso.", "Atualização de Contrato e Cartão de Postagem");            
   }   
    
    @Action
    public void showObjetosRastreados() throws Exception{
        // Same check-then-add pattern, for ObjetosRastreados under the title Rastreamento de
        // Objetos.
        if (!JTabPanel.isLightweightComponent(ObjetosRastreados.getDefault(collectionPanel, entityManager))){
            collectionPanel.addPanel(
                ObjetosRastreados.getDefault(collectionPanel, entityManager),
                "Rastreamento de Objetos");
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget and binds it to the @Action methods by name. The order of the add
        // calls below fixes the indexes that ativaMenu and atualizaMenu rely on.
        mainPanel = new JPanel();
        barraFerramenta = new JToolBar();
        btnDest = new JButton();
        btnGrupoDest = new JButton();
        btnImpDest = new JButton();
        btnRemetente = new JButton();
        btnEmbalagem = new JButton();
        btnPlp = new JButton();
        btnGrupoPlp = new JButton();
        btnUsuario = new JButton();
        btnPerfil = new JButton();
        btnTrocarSenha = new JButton();
        btnTrocarUsuario = new JButton();
        btnCopiarBanco = new JButton();
        btnAtualVersao = new JButton();
        btnRastObjeto = new JButton();
        btnConfiguracao = new JButton();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        cadastroPlp = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        cadastroDestinatarios = new JMenuItem();
        cadastroRemetentes = new JMenuItem();
        grupoDestinatarios = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        cadastroEmbalagens = new JMenuItem();
        configuracaoCartaoPostagem = new JMenuItem();
        atualizaServicos = new JMenuItem();
        jMenu2 = new JMenu();
        configuracaoSigep = new JMenuItem();
        configuracaoTestarConexao = new JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        configuracaoUsuarios = new JMenuItem();
        configuracaoPerfil = new JMenuItem();
        jMenu4 = new JMenu();
        processoImpPlp = new JMenuItem();
        processoImpDest = new JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        jMenuItem1 = new JMenuItem();
        jSeparator6 = new JPopupMenu.Separator();
        processoBkpBco = new JMenuItem();
        jSeparator7 = new JPopupMenu.Separator();
        processoAtualBco = new JMenuItem();
        jSeparator8 = new JPopupMenu.Separator();
        processoAtualVer = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        jMenuItem15 = new JMenuItem();
        jSeparator9 = new JPopupMenu.Separator();
        mniExecutarBackup = new JMenuItem();
        mniConsultaPagamentoEntrega = new JMenuItem();
        jMenu1 = new JMenu();
        jMenuItem3 = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        jMenu3 = new JMenu();
        JMenuItem exitMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        jLabel2 = new JLabel();
        usuarioLogado = new JLabel();
        labelAtualizador = new JLabel();
        labelPorcetagem = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jTabbedPane2 = new JTabbedPane();
        jTabbedPane3 = new JTabbedPane();
        jLabel1 = new JLabel();
        jFormattedTextField1 = new JFormattedTextField();
        jDialog1 = new JDialog();
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();

        mainPanel.setFocusable(false);

        barraFerramenta.setFloatable(false);
        barraFerramenta.setRollover(true);
        barraFerramenta.setName("barraFerramenta"); // NOI18N

        // ActionMap built from this view's @Action methods. actionMap.get with a method name
        // returns that method's action, so renaming a method without updating the string here
        // leaves the widget with no action.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(SigepView.class, this);
        btnDest.setAction(actionMap.get("showDestinatario")); // NOI18N
        // Texts, fonts, icons and tooltips come from the SigepView resource bundle. Each setText
        // after a setAction replaces the text the action supplied.
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(SigepView.class);
        btnDest.setFont(resourceMap.getFont("btnDest.font")); // NOI18N
        btnDest.setIcon(resourceMap.getIcon("btnDest.icon")); // NOI18N
        btnDest.setText(resourceMap.getString("btnDest.text")); // NOI18N
        btnDest.setToolTipText(resourceMap.getString("btnDest.toolTipText")); // NOI18N
        btnDest.setFocusable(false);
        btnDest.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDest.setName("btnDest"); // NOI18N
        btnDest.setVerticalTextPosition(SwingConstants.BOTTOM);
        // btnDest is toolbar index 0. The fourteen add calls that follow take indexes 1 to 14 in
        // the order written, ending with btnConfiguracao at 14.
        barraFerramenta.add(btnDest);

        btnGrupoDest.setAction(actionMap.get("showGrupoDestinatario")); // NOI18N
        // Several buttons reuse the btnRemetente.font key instead of a key of their own, so
        // changing that one entry restyles all of them.
        btnGrupoDest.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnGrupoDest.setIcon(resourceMap.getIcon("btnGrupoDest.icon")); // NOI18N
        btnGrupoDest.setText(resourceMap.getString("btnGrupoDest.text")); // NOI18N
        btnGrupoDest.setToolTipText(resourceMap.getString("btnGrupoDest.toolTipText")); // NOI18N
        btnGrupoDest.setFocusable(false);
        btnGrupoDest.setHorizontalTextPosition(SwingConstants.CENTER);
        btnGrupoDest.setName("btnGrupoDest"); // NOI18N
        btnGrupoDest.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnGrupoDest);

        btnImpDest.setAction(actionMap.get("showImportarDestinatarios")); // NOI18N
        btnImpDest.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnImpDest.setIcon(resourceMap.getIcon("btnImpDest.icon")); // NOI18N
        btnImpDest.setText(resourceMap.getString("btnImpDest.text")); // NOI18N
        btnImpDest.setToolTipText(resourceMap.getString("btnImpDest.toolTipText")); // NOI18N
        btnImpDest.setFocusable(false);
        btnImpDest.setHorizontalTextPosition(SwingConstants.CENTER);
        btnImpDest.setName("btnImpDest"); // NOI18N
        btnImpDest.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnImpDest);

        btnRemetente.setAction(actionMap.get("showRemetentes")); // NOI18N
        btnRemetente.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnRemetente.setIcon(resourceMap.getIcon("btnRemetente.icon")); // NOI18N
        btnRemetente.setText(resourceMap.getString("btnRemetente.text")); // NOI18N
        btnRemetente.setToolTipText(resourceMap.getString("btnRemetente.toolTipText")); // NOI18N
        btnRemetente.setFocusable(false);
        btnRemetente.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRemetente.setName("btnRemetente"); // NOI18N
        btnRemetente.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnRemetente);

        btnEmbalagem.setAction(actionMap.get("showEmbalagem")); // NOI18N
        btnEmbalagem.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnEmbalagem.setIcon(resourceMap.getIcon("btnEmbalagem.icon")); // NOI18N
        btnEmbalagem.setText(resourceMap.getString("btnEmbalagem.text")); // NOI18N
        btnEmbalagem.setToolTipText(resourceMap.getString("btnEmbalagem.toolTipText")); // NOI18N
        btnEmbalagem.setFocusable(false);
        btnEmbalagem.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEmbalagem.setName("btnEmbalagem"); // NOI18N
        btnEmbalagem.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnEmbalagem);

        btnPlp.setAction(actionMap.get("showPlp")); // NOI18N
        btnPlp.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnPlp.setIcon(resourceMap.getIcon("btnPlp.icon")); // NOI18N
        btnPlp.setText(resourceMap.getString("btnPlp.text")); // NOI18N
        btnPlp.setToolTipText(resourceMap.getString("btnPlp.toolTipText")); // NOI18N
        btnPlp.setFocusable(false);
        btnPlp.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPlp.setName("btnPlp"); // NOI18N
        btnPlp.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnPlp);

        btnGrupoPlp.setAction(actionMap.get("showImportarPLp")); // NOI18N
        btnGrupoPlp.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnGrupoPlp.setIcon(resourceMap.getIcon("btnGrupoPlp.icon")); // NOI18N
        btnGrupoPlp.setText(resourceMap.getString("btnGrupoPlp.text")); // NOI18N
        btnGrupoPlp.setToolTipText(resourceMap.getString("btnGrupoPlp.toolTipText")); // NOI18N
        btnGrupoPlp.setFocusable(false);
        btnGrupoPlp.setHorizontalTextPosition(SwingConstants.CENTER);
        btnGrupoPlp.setName("btnGrupoPlp"); // NOI18N
        btnGrupoPlp.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnGrupoPlp);

        btnUsuario.setAction(actionMap.get("showUsuario")); // NOI18N
        btnUsuario.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnUsuario.setIcon(resourceMap.getIcon("btnUsuario.icon")); // NOI18N
        btnUsuario.setText(resourceMap.getString("btnUsuario.text")); // NOI18N
        btnUsuario.setToolTipText(resourceMap.getString("btnUsuario.toolTipText")); // NOI18N
        btnUsuario.setFocusable(false);
        btnUsuario.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUsuario.setName("btnUsuario"); // NOI18N
        btnUsuario.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnUsuario);

        btnPerfil.setAction(actionMap.get("showPerfil")); // NOI18N
        btnPerfil.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnPerfil.setIcon(resourceMap.getIcon("btnPerfil.icon")); // NOI18N
        btnPerfil.setText(resourceMap.getString("btnPerfil.text")); // NOI18N
        btnPerfil.setToolTipText(resourceMap.getString("btnPerfil.toolTipText")); // NOI18N
        btnPerfil.setFocusable(false);
        btnPerfil.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPerfil.setName("btnPerfil"); // NOI18N
        btnPerfil.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnPerfil);

        btnTrocarSenha.setAction(actionMap.get("showTrocaSenhaInstalacao")); // NOI18N
        btnTrocarSenha.setIcon(resourceMap.getIcon("btnTrocarSenha.icon")); // NOI18N
        btnTrocarSenha.setText(resourceMap.getString("btnTrocarSenha.text")); // NOI18N
        btnTrocarSenha.setToolTipText(resourceMap.getString("btnTrocarSenha.toolTipText")); // NOI18N
        btnTrocarSenha.setFocusable(false);
        btnTrocarSenha.setHorizontalTextPosition(SwingConstants.CENTER);
        btnTrocarSenha.setName("btnTrocarSenha"); // NOI18N
        btnTrocarSenha.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnTrocarSenha);

        btnTrocarUsuario.setAction(actionMap.get("showLogin")); // NOI18N
        btnTrocarUsuario.setIcon(resourceMap.getIcon("btnTrocarUsuario.icon")); // NOI18N
        btnTrocarUsuario.setText(resourceMap.getString("btnTrocarUsuario.text")); // NOI18N
        btnTrocarUsuario.setToolTipText(resourceMap.getString("btnTrocarUsuario.toolTipText")); // NOI18N
        btnTrocarUsuario.setFocusable(false);
        btnTrocarUsuario.setHorizontalTextPosition(SwingConstants.CENTER);
        btnTrocarUsuario.setName("btnTrocarUsuario"); // NOI18N
        btnTrocarUsuario.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnTrocarUsuario);

        // Unlike the other buttons, btnCopiarBanco keeps Swing's default text positions, so its
        // text sits beside its icon rather than below it.
        btnCopiarBanco.setAction(actionMap.get("executarBackup")); // NOI18N
        btnCopiarBanco.setFont(resourceMap.getFont("btnRemetente.font")); // NOI18N
        btnCopiarBanco.setIcon(resourceMap.getIcon("btnCopiarBanco.icon")); // NOI18N
        btnCopiarBanco.setText(resourceMap.getString("btnCopiarBanco.text")); // NOI18N
        btnCopiarBanco.setToolTipText(resourceMap.getString("btnCopiarBanco.toolTipText")); // NOI18N
        btnCopiarBanco.setFocusable(false);
        btnCopiarBanco.setName("btnCopiarBanco"); // NOI18N
        barraFerramenta.add(btnCopiarBanco);

        btnAtualVersao.setAction(actionMap.get("showAtualizaVersao")); // NOI18N
        btnAtualVersao.setIcon(resourceMap.getIcon("btnAtualVersao.icon")); // NOI18N
        btnAtualVersao.setText(resourceMap.getString("btnAtualVersao.text")); // NOI18N
        btnAtualVersao.setToolTipText(resourceMap.getString("btnAtualVersao.toolTipText")); // NOI18N
        btnAtualVersao.setFocusable(false);
        btnAtualVersao.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAtualVersao.setName("btnAtualVersao"); // NOI18N
        btnAtualVersao.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnAtualVersao);

        btnRastObjeto.setAction(actionMap.get("showObjetosRastreados")); // NOI18N
        btnRastObjeto.setIcon(resourceMap.getIcon("btnRastObjeto.icon")); // NOI18N
        btnRastObjeto.setText(resourceMap.getString("btnRastObjeto.text")); // NOI18N
        btnRastObjeto.setToolTipText(resourceMap.getString("btnRastObjeto.toolTipText")); // NOI18N
        btnRastObjeto.setFocusable(false);
        btnRastObjeto.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRastObjeto.setName("btnRastObjeto"); // NOI18N
        btnRastObjeto.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnRastObjeto);

        btnConfiguracao.setAction(actionMap.get("showConfiguracao")); // NOI18N
        btnConfiguracao.setIcon(resourceMap.getIcon("btnConfiguracao.icon")); // NOI18N
        btnConfiguracao.setText(resourceMap.getString("btnConfiguracao.text")); // NOI18N
        btnConfiguracao.setToolTipText(resourceMap.getString("btnConfiguracao.toolTipText")); // NOI18N
        btnConfiguracao.setFocusable(false);
        btnConfiguracao.setHorizontalTextPosition(SwingConstants.CENTER);
        btnConfiguracao.setName("btnConfiguracao"); // NOI18N
        btnConfiguracao.setVerticalTextPosition(SwingConstants.BOTTOM);
        barraFerramenta.add(btnConfiguracao);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // This layout is replaced in the constructor by one that holds only collectionPanel.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(barraFerramenta, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addComponent(barraFerramenta, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(296, Short.MAX_VALUE))
        );

        menuBar.setFont(resourceMap.getFont("menuBar.font")); // NOI18N
        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setDisabledSelectedIcon(resourceMap.getIcon("fileMenu.disabledSelectedIcon")); // NOI18N
        fileMenu.setFont(resourceMap.getFont("fileMenu.font")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // The order of the adds to fileMenu fixes menu 0's indexes: 0 cadastroPlp, 1 jSeparator3,
        // 2 cadastroDestinatarios, 3 cadastroRemetentes, 4 grupoDestinatarios, 5 jSeparator1, 6
        // cadastroEmbalagens, 7 configuracaoCartaoPostagem, 8 atualizaServicos.
        cadastroPlp.setAction(actionMap.get("showPlp")); // NOI18N
        cadastroPlp.setFont(resourceMap.getFont("cadastroPlp.font")); // NOI18N
        cadastroPlp.setText(resourceMap.getString("cadastroPlp.text")); // NOI18N
        cadastroPlp.setName("cadastroPlp"); // NOI18N
        fileMenu.add(cadastroPlp);

        jSeparator3.setName("jSeparator3"); // NOI18N
        fileMenu.add(jSeparator3);

        cadastroDestinatarios.setAction(actionMap.get("showDestinatario")); // NOI18N
        cadastroDestinatarios.setFont(resourceMap.getFont("cadastroDestinatarios.font")); // NOI18N
        cadastroDestinatarios.setText(resourceMap.getString("cadastroDestinatarios.text")); // NOI18N
        cadastroDestinatarios.setName("cadastroDestinatarios"); // NOI18N
        fileMenu.add(cadastroDestinatarios);

        cadastroRemetentes.setAction(actionMap.get("showRemetentes")); // NOI18N
        cadastroRemetentes.setText(resourceMap.getString("cadastroRemetentes.text")); // NOI18N
        cadastroRemetentes.setName("cadastroRemetentes"); // NOI18N
        fileMenu.add(cadastroRemetentes);

        grupoDestinatarios.setAction(actionMap.get("showGrupoDestinatario")); // NOI18N
        grupoDestinatarios.setText(resourceMap.getString("grupoDestinatarios.text")); // NOI18N
        grupoDestinatarios.setName("grupoDestinatarios"); // NOI18N
        fileMenu.add(grupoDestinatarios);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        cadastroEmbalagens.setAction(actionMap.get("showEmbalagem")); // NOI18N
        cadastroEmbalagens.setText(resourceMap.getString("cadastroEmbalagens.text")); // NOI18N
        cadastroEmbalagens.setName("cadastroEmbalagens"); // NOI18N
        fileMenu.add(cadastroEmbalagens);

        configuracaoCartaoPostagem.setAction(actionMap.get("showCartaoPostagem")); // NOI18N
        configuracaoCartaoPostagem.setText(resourceMap.getString("configuracaoCartaoPostagem.text")); // NOI18N
        configuracaoCartaoPostagem.setName("configuracaoCartaoPostagem"); // NOI18N
        fileMenu.add(configuracaoCartaoPostagem);

        // atualizaServicos is menu 0 index 8, which neither ativaMenu nor atualizaMenu addresses.
        atualizaServicos.setAction(actionMap.get("showServicos")); // NOI18N
        atualizaServicos.setText(resourceMap.getString("atualizaServicos.text")); // NOI18N
        atualizaServicos.setName("atualizaServicos"); // NOI18N
        fileMenu.add(atualizaServicos);

        menuBar.add(fileMenu);

        // jMenu2 is menu 1, with children 0 configuracaoSigep, 1 configuracaoTestarConexao, 2
        // jSeparator4, 3 configuracaoUsuarios and 4 configuracaoPerfil. The showCartaoPostagem
        // action is set on the menu itself before setText replaces its label.
        jMenu2.setAction(actionMap.get("showCartaoPostagem")); // NOI18N
        jMenu2.setText(resourceMap.getString("jMenu2.text")); // NOI18N
        jMenu2.setFont(resourceMap.getFont("jMenu2.font")); // NOI18N
        jMenu2.setName("jMenu2"); // NOI18N

        configuracaoSigep.setAction(actionMap.get("showConfiguracao")); // NOI18N
        configuracaoSigep.setText(resourceMap.getString("configuracaoSigep.text")); // NOI18N
        configuracaoSigep.setName("configuracaoSigep"); // NOI18N
        jMenu2.add(configuracaoSigep);

        configuracaoTestarConexao.setAction(actionMap.get("testarConexao")); // NOI18N
        configuracaoTestarConexao.setText(resourceMap.getString("configuracaoTestarConexao.text")); // NOI18N
        configuracaoTestarConexao.setName("configuracaoTestarConexao"); // NOI18N
        jMenu2.add(configuracaoTestarConexao);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jMenu2.add(jSeparator4);

        configuracaoUsuarios.setAction(actionMap.get("showUsuario")); // NOI18N
        configuracaoUsuarios.setText(resourceMap.getString("configuracaoUsuarios.text")); // NOI18N
        configuracaoUsuarios.setName("configuracaoUsuarios"); // NOI18N
        jMenu2.add(configuracaoUsuarios);

        configuracaoPerfil.setAction(actionMap.get("showPerfil")); // NOI18N
        configuracaoPerfil.setText(resourceMap.getString("configuracaoPerfil.text")); // NOI18N
        configuracaoPerfil.setName("configuracaoPerfil"); // NOI18N
        jMenu2.add(configuracaoPerfil);

        menuBar.add(jMenu2);

        // jMenu4 is menu 2. Its fifteen children, separators included, take indexes 0 to 14 in the
        // order added, with mniExecutarBackup at 13 and mniConsultaPagamentoEntrega at 14.
        jMenu4.setText(resourceMap.getString("jMenu4.text")); // NOI18N
        jMenu4.setFont(resourceMap.getFont("jMenu4.font")); // NOI18N
        jMenu4.setName("jMenu4"); // NOI18N

        processoImpPlp.setAction(actionMap.get("showImportarPLp")); // NOI18N
        processoImpPlp.setText(resourceMap.getString("processoImpPlp.text")); // NOI18N
        processoImpPlp.setName("processoImpPlp"); // NOI18N
        jMenu4.add(processoImpPlp);

        processoImpDest.setAction(actionMap.get("showImportarDestinatarios")); // NOI18N
        processoImpDest.setText(resourceMap.getString("processoImpDest.text")); // NOI18N
        processoImpDest.setName("processoImpDest"); // NOI18N
        jMenu4.add(processoImpDest);

        jSeparator5.setName("jSeparator5"); // NOI18N
        jMenu4.add(jSeparator5);

        jMenuItem1.setAction(actionMap.get("showObjetosRastreados")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jMenu4.add(jMenuItem1);

        jSeparator6.setName("jSeparator6"); // NOI18N
        jMenu4.add(jSeparator6);

        // processoBkpBco, menu 2 item 5, is bound to showPesquisaPLP, the PLP search-and-export
        // action.
        processoBkpBco.setAction(actionMap.get("showPesquisaPLP")); // NOI18N
        processoBkpBco.setText(resourceMap.getString("processoBkpBco.text")); // NOI18N
        processoBkpBco.setName("processoBkpBco"); // NOI18N
        jMenu4.add(processoBkpBco);

        jSeparator7.setName("jSeparator7"); // NOI18N
        jMenu4.add(jSeparator7);

        processoAtualBco.setAction(actionMap.get("showAtualizaBanco")); // NOI18N
        processoAtualBco.setText(resourceMap.getString("processoAtualBco.text")); // NOI18N
        processoAtualBco.setName("processoAtualBco"); // NOI18N
        jMenu4.add(processoAtualBco);

        jSeparator8.setName("jSeparator8"); // NOI18N
        jMenu4.add(jSeparator8);

        processoAtualVer.setAction(actionMap.get("showAtualizaVersao")); // NOI18N
        processoAtualVer.setText(resourceMap.getString("processoAtualVer.text")); // NOI18N
        processoAtualVer.setName("processoAtualVer"); // NOI18N
        jMenu4.add(processoAtualVer);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jMenu4.add(jSeparator2);

        jMenuItem15.setAction(actionMap.get("showTrocaSenhaInstalacao")); // NOI18N
        jMenuItem15.setText(resourceMap.getString("jMenuItem15.text")); // NOI18N
        jMenuItem15.setName("jMenuItem15"); // NOI18N
        jMenu4.add(jMenuItem15);

        jSeparator9.setName("jSeparator9"); // NOI18N
        jMenu4.add(jSeparator9);

        mniExecutarBackup.setAction(actionMap.get("executarBackup")); // NOI18N
        mniExecutarBackup.setText(resourceMap.getString("mniExecutarBackup.text")); // NOI18N
        mniExecutarBackup.setName("mniExecutarBackup"); // NOI18N
        jMenu4.add(mniExecutarBackup);

        mniConsultaPagamentoEntrega.setAction(actionMap.get("consultarPagEntrega")); // NOI18N
        mniConsultaPagamentoEntrega.setText(resourceMap.getString("mnConsultarPagEntrega.text")); // NOI18N
        // Disabled here, and nothing in this class enables it, since ativaMenu and atualizaMenu
        // never address menu 2 index 14.
        mniConsultaPagamentoEntrega.setEnabled(false);
        mniConsultaPagamentoEntrega.setName("mnConsultarPagEntrega"); // NOI18N
        jMenu4.add(mniConsultaPagamentoEntrega);

        menuBar.add(jMenu4);

        // Menus 3, 4 and 5 (jMenu1, helpMenu and jMenu3) each hold a single item at index 0, bound
        // to showLogin, showAboutBox and the framework's quit action respectively.
        jMenu1.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu1.setFont(resourceMap.getFont("jMenu1.font")); // NOI18N
        jMenu1.setName("jMenu1"); // NOI18N

        jMenuItem3.setAction(actionMap.get("showLogin")); // NOI18N
        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        jMenu1.add(jMenuItem3);

        menuBar.add(jMenu1);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setFont(resourceMap.getFont("helpMenu.font")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        jMenu3.setText(resourceMap.getString("jMenu3.text")); // NOI18N
        jMenu3.setFont(resourceMap.getFont("jMenu3.font")); // NOI18N
        jMenu3.setName("jMenu3"); // NOI18N

        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        jMenu3.add(exitMenuItem);

        menuBar.add(jMenu3);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        usuarioLogado.setFont(resourceMap.getFont("Usuario Logado.font")); // NOI18N
        usuarioLogado.setText(resourceMap.getString("Usuario Logado.text")); // NOI18N
        usuarioLogado.setName("Usuario Logado"); // NOI18N

        labelAtualizador.setFont(resourceMap.getFont("labelAtualizador.font")); // NOI18N
        labelAtualizador.setText(resourceMap.getString("labelAtualizador.text")); // NOI18N
        labelAtualizador.setName("labelAtualizador"); // NOI18N

        labelPorcetagem.setText(resourceMap.getString("labelPorcetagem.text")); // NOI18N
        labelPorcetagem.setName("labelPorcetagem"); // NOI18N

        // usuarioLogado stretches to take any spare width. After it come a fixed 232 pixel gap,
        // labelAtualizador, a 4 pixel gap, labelPorcetagem, and a 126 pixel wide progressBar at
        // the right edge.
        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusAnimationLabel, GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup()
                        .addComponent(statusMessageLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(usuarioLogado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(232, 232, 232)
                        .addComponent(labelAtualizador)
                        .addGap(4, 4, 4)
                        .addComponent(labelPorcetagem)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(statusMessageLabel)
                                .addComponent(statusAnimationLabel))
                            .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(usuarioLogado)
                                .addComponent(jLabel2)
                                .addComponent(labelAtualizador)
                                .addComponent(labelPorcetagem)))
                        .addGap(12, 12, 12))
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
            )
        );

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        jTabbedPane2.setName("jTabbedPane2"); // NOI18N

        jTabbedPane3.setName("jTabbedPane3"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jFormattedTextField1.setText(resourceMap.getString("jFormattedTextField1.text")); // NOI18N
        jFormattedTextField1.setName("jFormattedTextField1"); // NOI18N

        jDialog1.setName("jDialog1"); // NOI18N

        GroupLayout jDialog1Layout = new GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jEditorPane1.setName("jEditorPane1"); // NOI18N
        jScrollPane1.setViewportView(jEditorPane1);

        // Hands the finished widgets to the FrameView. The constructor later calls setToolBar
        // again and replaces mainPanel's layout.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        setToolBar(barraFerramenta);
    }// </editor-fold>//GEN-END:initComponents

    @Action
    public void showImportarDestinatarios() throws Exception {
        // The import uses the shared entityManager, and any exception from Importar propagates out
        // of the action.
        ImpDestApp impDest = new ImpDestApp(entityManager); 
        impDest.Importar();                
    } 
    
    @Action
    public void showImportarPLp(){
        // ImportarPlpApp is built without the entityManager, unlike the destinatário import above.
        ImportarPlpApp impPlp = new ImportarPlpApp();
        impPlp.importarPlp();
    }
    
    @Action
    public void showAtualizaBanco(){
        // Only shows an alert. It is reachable only through processoAtualBco, which the
        // constructor hides.
        MudaCorJptionPane.mudaCor("alerta", "Esta operação está desabilitada! ", "Atualizar Banco");
    }
    
    @Action
    public void showPesquisaPLP(){
        List<Plp> plps = new ArrayList<Plp>();
        String wherePesquisa = "";
        Map<String,Object> mapaP = new HashMap<String, Object>();
        
        try{
            // Nothing happens unless the search dialog returns OK. The where text and parameter
            // map it produced are then used as given, plus one added parameter.
            PesquisaPlp pesquisaPlp = new PesquisaPlp(SigepApp.getApplication().getMainFrame(), true);
            pesquisaPlp.setVisible(true);

            if(pesquisaPlp.getModoRetorno() == ParametrosApi.ModoRetorno.OK){
                wherePesquisa = pesquisaPlp.getWhere();
                // mapaP becomes the dialog's own map and then receives the key tIdUsuario: the
                // logged user's id as a Long, or 0L when there is no user. For example, id 42 is
                // stored as 42L.
                mapaP = pesquisaPlp.getMap();  
                //filtrando pelo usuario logado
                mapaP.put("tIdUsuario", (sl.getUsuarioLogado() == null?0L:sl.getUsuarioLogado().getId().longValue()));

                PlpDAO plpDAO = new PlpDAO(entityManager);
                // true is passed as the third argument, and the results come back ordered by id,
                // creation date, creation time and nomeRem, so the exporter receives them in that
                // order.
                plps = plpDAO.listaPlpsFiltro(wherePesquisa
                                            , " order by o.id, o.dataCriacao, o.horaCriacao, o.nomeRem "
                                            , true, mapaP);

                ExportacaoPLP exportacao = new ExportacaoPLP();
                // Success is announced only when the exporter reports OK; any other mode ends
                // without a message. Every exception along this path, from the dialog to the
                // export, reaches the catch below, whose message names file permissions whatever
                // the cause.
                exportacao.exportaListas(plps);
                
                if(exportacao.getModoRetorno() == ParametrosApi.ModoRetorno.OK)
                    MudaCorJptionPane.mudaCor("confirma", "As Listas foram exportadas com sucesso!", "Exportar Listas");
            }            
        }catch(Exception ex){
            Logger.getLogger(SigepView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na exportação das listas, verifique se você tem permissão para salvar o arquivo no diretório selecionado.", "Exportar Listas");            
        }        
    }
    
    @Action
    public void showTrocaSenhaInstalacao(){
        // Delegates entirely to TrocaSenhaInstalacaoApp. It is reached through btnTrocarSenha and
        // through jMenuItem15, which the constructor hides.
        TrocaSenhaInstalacaoApp trocaSenhaInstalacao = new TrocaSenhaInstalacaoApp();
        trocaSenhaInstalacao.trocaSenha();
    }  
    
    @Action
    public void showAtualizaVersao(){
        // The string manual is passed to AtualizaSigep unchanged. This is the on-demand path used
        // by processoAtualVer and btnAtualVersao.
        AtualizaSigep atualizaSigep = new AtualizaSigep("manual");
        atualizaSigep.atualiza();        
    }
    
    @Action
    public void executarBackup(){
        int opcao = MudaCorJptionPane.mudaCorQuestion("Deseja realizar a cópia do banco de dados agora?", "Copiar Banco de Dados");
        // 0 is the value of JOptionPane.YES_OPTION, the constant showLogin compares the same
        // method's answer with. Any other answer returns without doing anything.
        if(opcao == 0){
            // Both backup controls are disabled for the duration of the run so they cannot start a
            // second backup. They are enabled again below after both success and failure.
            mniExecutarBackup.setEnabled(false);
            btnCopiarBanco.setEnabled(false);
            
            //coloca o cursor de espera
            getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

            String nomeArquivo = null;                        
            String caminhoBackup = "";
            
            // The directory comes from the session. It is shown in the waiting message and passed
            // to the backup service.
            caminhoBackup = SessaoLogin.getInstancia().getDirBackup();
            
            DialogoAguarde da = new DialogoAguarde("Compactando Banco de Dados em: " + caminhoBackup + ". aguarde...");
            // The waiting dialog opens before the backup starts. close is called in the catch and
            // again at the end, so after a failure it is called twice.
            da.sopro();

            try {
                // executar runs synchronously inside this action and returns the name of the file
                // it wrote. If it throws, nomeArquivo stays null and the error message below is
                // shown.
                nomeArquivo = BackupServico.getInstancia().executar(caminhoBackup);
            } catch (Exception e) {
                Logger.getLogger(SigepView.class.getName()).log(Level.SEVERE, "Erro ao executar backup do banco", e);
                da.close();
            }

            //tira o cursor de espera
            getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // Re-enabled whatever the outcome, restoring the state they had before this run.
            mniExecutarBackup.setEnabled(true);
            btnCopiarBanco.setEnabled(true);
            // Success requires both a non-null name and an existing file of that name in the
            // backup directory, which is read again from the session. For example, if executar
            // returns a name but no such file is found there, the error message is still shown.
            if (nomeArquivo != null && new File(SessaoLogin.getInstancia().getDirBackup(), nomeArquivo).exists()){
                MudaCorJptionPane.mudaCor("confirma", "Cópia do banco de dados realizada com sucesso!", "Copiar Banco de Dados");
            }else{
                MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na cópia do banco de dados", "Copiar Banco de Dados");
            }
            da.close();            
        }
    }
    
    @Action
    public void consultarPagEntrega() throws Exception{
        // Opens PagamentoEntregaView over the main frame. It is reachable only through
        // mniConsultaPagamentoEntrega, which stays disabled in this class.
        PagamentoEntregaView pagamentoEntregaView = new PagamentoEntregaView(SigepApp.getApplication().getMainFrame(), true);
        pagamentoEntregaView.setVisible(true);
    }
        
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JMenuItem atualizaServicos;
    private JToolBar barraFerramenta;
    private JButton btnAtualVersao;
    private JButton btnConfiguracao;
    private JButton btnCopiarBanco;
    private JButton btnDest;
    private JButton btnEmbalagem;
    private JButton btnGrupoDest;
    private JButton btnGrupoPlp;
    private JButton btnImpDest;
    private JButton btnPerfil;
    private JButton btnPlp;
    private JButton btnRastObjeto;
    private JButton btnRemetente;
    private JButton btnTrocarSenha;
    private JButton btnTrocarUsuario;
    private JButton btnUsuario;
    private JMenuItem cadastroDestinatarios;
    private JMenuItem cadastroEmbalagens;
    private JMenuItem cadastroPlp;
    private JMenuItem cadastroRemetentes;
    private JMenuItem configuracaoCartaoPostagem;
    private JMenuItem configuracaoPerfil;
    private JMenuItem configuracaoSigep;
    private JMenuItem configuracaoTestarConexao;
    private JMenuItem configuracaoUsuarios;
    private JMenuItem grupoDestinatarios;
    private JDialog jDialog1;
    private JEditorPane jEditorPane1;
    private JFormattedTextField jFormattedTextField1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem3;
    private JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPopupMenu.Separator jSeparator9;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    /**
     * labelAtualizador, labelPorcetagem, processoAtualVer and progressBar are public static
     * fields. Each run of initComponents reassigns them, so they refer to the widgets of the most
     * recently built view.
     */
    public static JLabel labelAtualizador;
    public static JLabel labelPorcetagem;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JMenuItem mniConsultaPagamentoEntrega;
    private JMenuItem mniExecutarBackup;
    private JMenuItem processoAtualBco;
    public static JMenuItem processoAtualVer;
    private JMenuItem processoBkpBco;
    private JMenuItem processoImpDest;
    private JMenuItem processoImpPlp;
    /**
     * Written by the TaskMonitor listener and reachable by outside code through the static field;
     * its range is 0 to 100.
     */
    public static JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    private JLabel usuarioLogado;
    // End of variables declaration//GEN-END:variables

    private final Timer messageTimer;
    /**
     * messageTimer and busyIconTimer are final and assigned only in the constructor, after
     * initComponents.
     */
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fifteen animation frames. The length sets both how many resource keys the constructor loads
     * and the point where busyIconIndex wraps back to 0.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Index of the frame now shown. It is reset to 0 whenever a started event begins a new
     * animation.
     */
    private int busyIconIndex = 0;    
    /**
     * Created on first use by showAboutBox and reused afterwards.
     */
    private JDialog aboutBox;
    private JDialog login;
    /**
     * Created on first use by showConfiguracao and kept after dispose, so later calls show the
     * same object.
     */
    private JDialog configuracao;
    /**
     * Tab container created in the constructor, not in initComponents. Every show method that
     * opens a panel adds to it, and atualizaMenu empties it.
     */
    private JCollectionPanel collectionPanel;
}
