/*
 * Shows a modal dialog that lists the active posting units linked to one posting card and lets the
 * user pick one. The constructor or setCartao puts the card id into the query parameter map and
 * calls carregaTabUnidadePostagem, which fetches the units ordered by name and fills a read-only
 * one-column table. The row index of the table equals the index into unidadesPostagem, so
 * getUnidadePostagem maps a selected row straight to a unit. The two buttons set modoRetorno and
 * hide the dialog, and the caller reads modoRetorno and the getters afterwards.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.UnidadePostagemController;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;

public class SelecionaUnidadePostagemView extends javax.swing.JDialog {
	private UnidadePostagemController unidadePostagemController;
    private List<UnidadePostagem> unidadesPostagem;
    private DefaultTableModel uptm;
    /**
     * Filter passed to getUnidadesPostagemFiltro: it joins each unit's cartoesPostagem as q and
     * keeps units whose card id equals the :tIdCartao parameter held in mapaU and that are not
     * deactivated.
     */
    private String wherePesquisa = " left outer join o.cartoesPostagem q "+
											  "  where q.id = :tIdCartao  " +
											  "and o.desativado = false ";
	/**
	 * Named query parameters for wherePesquisa; its only key is tIdCartao.
	 */
	HashMap<String, Object> mapaU = new HashMap<String, Object>();	
    
    private String[] tabUnidadePostagemDescricao = {"Descrição"};
    
    /**
     * Result read by the caller once the dialog is hidden; only selecionarUnidade sets it to OK.
     */
    public ParametrosApi.ModoRetorno modoRetorno;
    
    public SelecionaUnidadePostagemView(java.awt.Frame parent, boolean modal, CartaoPostagem cartaoPostagem
										,UnidadePostagemController upC) {
        super(parent, modal);
        // Defaults to cancel, so closing the window with its close button also reports CANCELAR.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        // initComponents must run before carregaTabUnidadePostagem because it creates the table
        // that the load fills; the controller is also assigned before the load uses it.
        initComponents();
        unidadePostagemController = upC;
        mapaU.put("tIdCartao", cartaoPostagem.getId());
        carregaTabUnidadePostagem();
        setLocationRelativeTo(null);
    }
    public void setCartao(CartaoPostagem cartao){
    	// Clearing first keeps exactly one card id in the parameters before the table is reloaded
    	// for the new card.
    	mapaU.clear();
    	mapaU.put("tIdCartao", cartao.getId());
    	carregaTabUnidadePostagem();
    }
    
    private void carregaTabUnidadePostagem() {
    	unidadesPostagem = (List) unidadePostagemController.getUnidadesPostagemFiltro(wherePesquisa, " order by o.nome ", mapaU, true);
    	// A null result is treated as no units, so the size checks and the loop below still work.
    	if (unidadesPostagem == null)
    		unidadesPostagem = new ArrayList<UnidadePostagem>();
        // Allocates one empty row per unit under the single "Descrição" header before the names
        // are written in.
        uptm = new DefaultTableModel(tabUnidadePostagemDescricao, unidadesPostagem.size()){

                @Override
                public Class<?> getColumnClass(int columnIndex){
                    return super.getColumnClass(columnIndex);
                }

                @Override
				public boolean isCellEditable(int row,int col){
                    return false;
                }
            };
       int contaLinha = 0;         
       // Row n receives element n of the list, which is the mapping getUnidadePostagem relies on.
       for (UnidadePostagem up : unidadesPostagem){
            uptm.setValueAt(up.getNome(),contaLinha,0);
            contaLinha++;
        }
       // Installing the new model drops any earlier selection, so the first row is selected again
       // below.
       tabUnidadePostagem.setModel(uptm);
       // Preselecting row 0 lets the user confirm without clicking when units exist.
       if (unidadesPostagem != null && unidadesPostagem.size() > 0)
    	   tabUnidadePostagem.setRowSelectionInterval(0, 0);
    }
    public UnidadePostagem getUnidadePostagem() {
    	// -1 means no row is selected, and then null is returned.
    	if (tabUnidadePostagem.getSelectedRow() != -1){
    		return(unidadesPostagem.get(tabUnidadePostagem.getSelectedRow()));
    	}
        return null;
    }
    /**
     * Returns a blank unit built from "" only when the card has no units; when any unit exists it
     * returns null, and the caller is expected to use the other getters.
     */
    public UnidadePostagem getUnidadePostagemGenerica() {
    	if (unidadesPostagem == null || unidadesPostagem.size() == 0)
    		return new UnidadePostagem("");
    	return null;
    }
    /**
     * Returns the unit only when the list holds exactly one element, and null for none or several.
     */
    public UnidadePostagem getUnidadePostagemUnica() {
    	if (unidadesPostagem != null && unidadesPostagem.size() == 1){
    		if (unidadesPostagem.size() == 1)
    			return(unidadesPostagem.get(0));
    		else
    			return(null);
    	}
    	return null;
    }
    

    
    private void initComponents() {
        btnSelecionaUnidPostagem = new JButton();
        jScrollPane1 = new JScrollPane();
        tabUnidadePostagem = new JTable();
        btnCancelarSelecao = new JButton();
        jLabel1 = new JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getActionMap(SelecionaUnidadePostagemView.class, this);
        btnSelecionaUnidPostagem.setAction(actionMap.get("selecionarUnidade"));
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(SelecionaUnidadePostagemView.class);
        btnSelecionaUnidPostagem.setText(resourceMap.getString("btnSelecionaUnidPostagem.text"));
        btnSelecionaUnidPostagem.setName("btnSelecionaUnidPostagem");
        jScrollPane1.setName("jScrollPane1");
        // Placeholder empty model, replaced as soon as carregaTabUnidadePostagem runs.
        tabUnidadePostagem.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Descrição"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            @Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabUnidadePostagem.setName("tabUnidadePostagem");
        tabUnidadePostagem.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabUnidadePostagem);
        tabUnidadePostagem.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabUnidadePostagem.columnModel.title0"));
        btnCancelarSelecao.setAction(actionMap.get("cancelarSelecao"));
        btnCancelarSelecao.setText(resourceMap.getString("btnCancelarSelecao.text"));
        btnCancelarSelecao.setName("btnCancelarSelecao");
        jLabel1.setText(resourceMap.getString("jLabel1.text"));
        jLabel1.setName("jLabel1");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addContainerGap(526, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnSelecionaUnidPostagem)
                        .addGap(18, 18, 18)
                        .addComponent(btnCancelarSelecao)
                        .addContainerGap()))
            )
        );
        // Axis 0 is horizontal, so both buttons get the same width.
        layout.linkSize(0, new Component[] {btnCancelarSelecao, btnSelecionaUnidPostagem});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelarSelecao)
                    .addComponent(btnSelecionaUnidPostagem))
            )
        );
        pack();
    }
    private JButton btnCancelarSelecao;
    private JButton btnSelecionaUnidPostagem;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTable tabUnidadePostagem;
    @Action
    public void selecionarUnidade() {
    	// Accepts when no units exist (the caller can then use getUnidadePostagemGenerica) or when
    	// a row is selected; otherwise it shows an alert and keeps the dialog open.
    	if (unidadesPostagem == null || unidadesPostagem.size() == 0 ||  tabUnidadePostagem.getSelectedRow() != -1){
	    	modoRetorno = ParametrosApi.ModoRetorno.OK;
	        // Hiding rather than disposing returns control to a modal caller while the table and
	        // list stay readable through the getters.
	        setVisible(false);
		}
    	else
    		MudaCorJptionPane.mudaCor("alerta", "Uma unidade de postagem das disponíveis deve ser selecionada", "Salvar Unidade de Postagem");    
    }
    @Action
    public void cancelarSelecao() {
    	// Marks the choice as cancelled before hiding, so any earlier OK is overwritten.
    	modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
        
    }
}
