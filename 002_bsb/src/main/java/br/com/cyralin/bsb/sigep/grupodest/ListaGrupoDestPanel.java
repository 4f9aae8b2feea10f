/*
 * Panel form of the group checklist. It loads every destination group into a checkbox table, ticks
 * the groups of the person given to marcaGrupos, and cliqueSelecao saves each tick or untick
 * straight to that group. obterGrupos and gruposRemovidos compare the ticked rows with the
 * person's original groups. Unlike the dialog, it has no confirm button. It also falls back to an
 * empty group list when loading fails, and in that case it reports the original groups as still
 * chosen.
 */
package br.com.cyralin.bsb.sigep.grupodest;

import br.com.cyralin.bsb.sigep.banco.dao.GrupoDestinatarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.GrupoDestController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ListaGrupoDestPanel extends JPanel {
    
    /**
     * Row i of the loaded table shows element i. The list is replaced on each reload and set to an
     * empty list when the constructor fails before loading.
     */
    private List<GrupoDest> gruposDests = null;
    private PessoaTableModel dtm;
    private Pessoa destinatario = null;
    /**
     * The same set object the person holds, captured in marcaGrupos; it is the baseline for
     * gruposRemovidos and the fallback for obterGrupos.
     */
    private Set<GrupoDest> gruposOriginais = null;
    private javax.persistence.EntityManager em;
    
    /**
     * em is set before carregaTableGrupo because the DAO uses it. Any exception is logged and, if
     * the groups were not loaded, leaves an empty group list.
     */
    public ListaGrupoDestPanel(javax.persistence.EntityManager em) {
	
	try {
	    initComponents();
	    
	    this.em = em;
	    
	    carregaTableGrupo();
	} catch (Exception ex) {
	    Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
	    if (gruposDests == null) { gruposDests = new ArrayList<GrupoDest>(); }
	}
    }
    
    public void setDestinatarioTableModel(PessoaTableModel dtm) {
	this.dtm = dtm;
    }
    
    /**
     * Saves each checkbox change immediately. Ticking row i adds destinatario to the destinatarios
     * of gruposDests.get(i), and unticking takes it out; the group is then saved through
     * GrupoDestController.
     */
    public void cliqueSelecao() {
	GrupoDest grupoSalvar = null;
	
	if (getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().getCellEditorValue() != null)
	    {
	    int linha = getTabGrupoDest().getSelectedRow();
	    boolean bol = (Boolean) getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().getCellEditorValue();
	    try
		{
		GrupoDestController gdc = new GrupoDestController(SigepMapaBanco.getMapa());
		
		grupoSalvar = gruposDests.get(linha);
		
		if (bol)
		    {
		    grupoSalvar.getDestinatarios().add(destinatario);
		} else
		    {
		    grupoSalvar.getDestinatarios().remove(destinatario);
		}
		gdc.salvar(grupoSalvar);
		
	    } catch (ConexaoException ex)
		{
		Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
		ex.printStackTrace();
	    } catch (Exception ex)
		{
		// A gravação falhou: o grupo e a caixa de seleção voltam ao estado anterior.
		if (grupoSalvar != null) {
		    // On any failure other than ConexaoException, the in-memory change is undone and the
		    // cell is set back; that model write does not stop an edit, so it does not call
		    // cliqueSelecao again.
		    if (bol) {
			grupoSalvar.getDestinatarios().remove(destinatario);
		    } else {
			grupoSalvar.getDestinatarios().add(destinatario);
		    }
		    getTabGrupoDest().getModel().setValueAt(!bol, linha, 0);
		}
		Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
		ex.printStackTrace();
	    }
	}
	
    }
    
    /**
     * Needs gruposDests to be loaded. The person is stored even when they have no groups; matching
     * rows are ticked and none are cleared.
     */
    public void marcaGrupos(Pessoa dest) {
	
	destinatario = dest;
	
	if (dest.getGrupoDestinatarios() == null) { return; }
	
	gruposOriginais = dest.getGrupoDestinatarios();
	
	GrupoDest grupoDest;
	Iterator<GrupoDest> it;
	it = dest.getGrupoDestinatarios().iterator();
	
	while (it.hasNext())
	    {
	    grupoDest = it.next();
	    for (int i = 0; i < gruposDests.size(); i++)
		{
		if (grupoDest.getId() == gruposDests.get(i).getId())
		    {
		    
		    getTabGrupoDest().getModel().setValueAt(true, i, 0);
		    
		}
	    }
	}
    }
    
    /**
     * When no groups are loaded, this returns gruposOriginais itself rather than a copy. So with
     * originals {A, B}, gruposRemovidos then finds nothing removed and returns an empty set.
     */
    public Set<GrupoDest> obterGrupos() {
	// Sem grupos carregados, a pessoa mantém os grupos que já tinha
	if (gruposDests.isEmpty() && gruposOriginais != null) { return gruposOriginais; }
	Set<GrupoDest> grupos = new HashSet<GrupoDest>();
	
	for (int i = 0; i < gruposDests.size(); i++)
	    {
	    if ((Boolean) getTabGrupoDest().getModel().getValueAt(i, 0)) {
		grupos.add(gruposDests.get(i));
	    }
	}
	return grupos;
    }
    
    /**
     * Originals minus the groups now ticked: originals {A, B} with only A ticked gives {B}.
     * gruposOriginais must have been set by marcaGrupos.
     */
    public Set<GrupoDest> gruposRemovidos() {
	Set<GrupoDest> gruposRemovidos = new HashSet<GrupoDest>();
	Set<GrupoDest> gruposMarcados = obterGrupos();
	
	for (GrupoDest grupoOriginal : gruposOriginais)
	    {
	    if (!gruposMarcados.contains(grupoOriginal)) {
		gruposRemovidos.add(grupoOriginal);
	    }
	}
	return gruposRemovidos;
    }
    
    public JTable getTabGrupoDest() {
	return tabGrupoDest;
    }
    
    public class MyTableModelListener implements TableModelListener {
	
	JTable table;
	
	MyTableModelListener(JTable table) {
	    this.table = table;
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
	    int firstRow = e.getFirstRow();
	    int lastRow = e.getLastRow();
	    int column = e.getColumn();
	    switch (e.getType())
		{
		case TableModelEvent.INSERT:
		    for (int r = firstRow; r <= lastRow; r++)
			{
		    }
		    break;
		case TableModelEvent.UPDATE:
		    if (firstRow == TableModelEvent.HEADER_ROW) {
		    } else
			{
			for (int r = firstRow; r <= lastRow; r++)
			    {
			}
		    }
		    break;
		case TableModelEvent.DELETE:
		    for (int r = firstRow; r <= lastRow; r++)
			{
		    }
		    break;
		default:
		    break;
	    }
	    
	}
    }
    
    /**
     * Reloads the groups through a DAO built on em and installs a fresh model, which unticks every
     * row. The new model brings new columns, so the widths, the checkbox editor and its listener
     * are set up again here on each call.
     */
    public void carregaTableGrupo() {
	GrupoDestinatarioDAO grupoDAO = new GrupoDestinatarioDAO(em);
	gruposDests = grupoDAO.lista();
	
	DefaultTableModel dtm = new DefaultTableModel(new String[] { "", "Grupo", "Descrição" }, gruposDests.size()) {
	    
	    @Override
	    public java.lang.Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
		    { return Boolean.class; }
		return super.getColumnClass(columnIndex);
	    }
	    
	    // Não permite editar a coluna do nome do grupo
	    @Override
	    public boolean isCellEditable(int row, int col) {
		
		if (col == 1)
		    {
		    return false;
		} else
		    {
		    return true;
		}
	    }
	};
	
	int contaLinha = 0;
	String valorSelecioinado = " ";
	for (GrupoDest grupoDest : gruposDests)
	    {
	    dtm.setValueAt(Boolean.FALSE, contaLinha, 0);
	    dtm.setValueAt(grupoDest.getNome(), contaLinha, 1);
	    dtm.setValueAt(grupoDest.getDescricao(), contaLinha, 2);
	    
	    contaLinha++;
	}
	
	// Coloco a lista de grupos na tabela
	getTabGrupoDest().setModel(dtm);
		
	// Seleciona o Check Box quano esta marcado
	getTabGrupoDest().setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());
	
	// Permite selecionar linhas
	getTabGrupoDest().setRowSelectionAllowed(true);
	
	// Ajusta o tamanho das colunas
	getTabGrupoDest().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Under AUTO_RESIZE_OFF these pixel widths stay as set. Their 650 total is wider than the
	// scroll pane's 525 preferred width, so the table scrolls sideways.
	getTabGrupoDest().getColumnModel().getColumn(0).setPreferredWidth(10);
	getTabGrupoDest().getColumnModel().getColumn(1).setPreferredWidth(280);
	getTabGrupoDest().getColumnModel().getColumn(2).setPreferredWidth(360);
	
	getTabGrupoDest().getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
	
	// Committing a checkbox edit saves the membership through cliqueSelecao; cancelling does
	// nothing.
	getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {
	    
	    @Override
	    public void editingStopped(ChangeEvent e) {
		cliqueSelecao();
		return;
	    }
	    
	    @Override
	    public void editingCanceled(ChangeEvent e) {
		return;
	    }
	});
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
	
	jScrollPane1 = new javax.swing.JScrollPane();
	tabGrupoDest = new javax.swing.JTable();
	btnNovoGrupo = new javax.swing.JButton();
	
	setName("Form"); // NOI18N
	
	jScrollPane1.setName("jScrollPane1"); // NOI18N
	
	tabGrupoDest.setModel(new javax.swing.table.DefaultTableModel(
		new Object[][] { { }
	, { }
	, { }
	, { } }, new String[] {
	})
		);
	tabGrupoDest.setName("tabGrupoDest"); // NOI18N
	tabGrupoDest.addMouseListener(new java.awt.event.MouseAdapter() {
	    public void mouseClicked(java.awt.event.MouseEvent evt) {
		tabGrupoDestMouseClicked(evt);
	    }
	    
	    public void mousePressed(java.awt.event.MouseEvent evt) {
		tabGrupoDestMousePressed(evt);
	    }
	    
	});
	jScrollPane1.setViewportView(tabGrupoDest);
	
	// Button text comes from the resource map of the running SigepApp instance.
	org.jdesktop.application.ResourceMap resourceMap = ((br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp) org.jdesktop.application.Application
		.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)).getContext().getResourceMap(ListaGrupoDestPanel.class);
	btnNovoGrupo.setText(resourceMap.getString("btnNovoGrupo.text")); // NOI18N
	btnNovoGrupo.setName("btnNovoGrupo"); // NOI18N
	btnNovoGrupo.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnNovoGrupoActionPerformed(evt);
	    }
	    
	});
	
	// The panel lays itself out with the stretching table on top and the new-group button below it
	// on the left.
	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(btnNovoGrupo)
				.addContainerGap(394, Short.MAX_VALUE))
			.addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 525, Short.MAX_VALUE)
		);
	layout.setVerticalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnNovoGrupo)
				.addContainerGap())
		);
	
    }
    
    /**
     * Adds a group through GrupoDestPanel in add mode, then reloads. The ticks are read before
     * carregaTableGrupo resets them and are set back by id; if the panel cannot be created, the
     * error is logged and nothing is reloaded.
     */
    private void btnNovoGrupoActionPerformed(java.awt.event.ActionEvent evt) {
	GrupoDest grupoDest = new GrupoDest("");
	GrupoDestPanel grupoDestPanel = null;
	
	// Mostra tela para digitar noma do grupo
	try
	    {
	    grupoDestPanel = new GrupoDestPanel(null, em);
	} catch (Exception ex)
	    {
	    Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
	    return;
	}
	
	grupoDestPanel.montaPainel(grupoDest, ParametrosApi.ModoEdicao.ADICIONAR);
	
	// Consulta novamente os grupos atualizados, mantendo os grupos ja marcados
	Set<GrupoDest> marcados = obterGrupos();
	carregaTableGrupo();
	for (int i = 0; i < gruposDests.size(); i++) {
	    for (GrupoDest marcado : marcados) {
		if (marcado.getId().equals(gruposDests.get(i).getId())) {
		    getTabGrupoDest().getModel().setValueAt(true, i, 0);
		}
	    }
	}
    }
    
    private void tabGrupoDestMouseClicked(java.awt.event.MouseEvent evt) {
	// Evento nao utilizado
    }
    
    private void tabGrupoDestMousePressed(java.awt.event.MouseEvent evt) {
	// Evento nao utilizado
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnNovoGrupo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabGrupoDest;
    // End of variables declaration
    // </editor-fold>
    
}
