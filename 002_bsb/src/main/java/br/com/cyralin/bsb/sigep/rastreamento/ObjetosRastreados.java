/*
 * Swing panel that lets a user search stored postal labels, browse the results 35 rows per page,
 * refresh tracking events for the selected rows, and open either a detail dialog or an
 * information-request flow for them. A modal search dialog supplies a filter clause and a
 * parameter map. EtiquetaDAO loads the matching Etiqueta entities through the shared
 * EntityManager, and EtiquetaVisual wraps each one so the table can hold the wrapper itself in
 * column 0. verificaMarcacaoEtiquetas turns the table selection into the marcada flag on each
 * wrapper, and every batch action reads those flags, so it must run before they are read. Each
 * load sets the paging state that exibeEtiquetas reads, and one panel at a time is kept in a
 * static instance that is cleared when the user leaves.
 */
package br.com.cyralin.bsb.sigep.rastreamento;

import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaDadosBasicos;
import br.com.cyralin.bsb.sigep.banco.dao.EtiquetaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pedidoInformacao.ChecagemModel;
import br.com.cyralin.bsb.sigep.pedidoInformacao.InconsistenciaView;
import br.com.cyralin.bsb.sigep.pedidoInformacao.PedidoInformacaoServico;
import br.com.cyralin.bsb.sigep.pedidoInformacao.PedidoInformacaoView;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.CriaConexaoException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ErroSROException;
import br.com.cyralin.bsb.sigep.rastreamento.exceptions.ObterFluxoException;
import br.com.cyralin.bsb.sigep.rastreamento.negocio.AtualizaHistoricoRastreamento;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ObjetosRastreados extends javax.swing.JPanel
{

	/**
	 * Single shared panel returned by getDefault; it is set back to null when the user leaves, so
	 * the next call builds a new panel.
	 */
	private static ObjetosRastreados instance;
	/**
	 * Container this panel was added to; btnSairActionPerformed removes the panel from it.
	 */
	private JCollectionPanel _collectionPanel;
	/**
	 * Filter text from the search dialog, passed unchanged to EtiquetaDAO together with the
	 * ordering clause; it stays empty until the first confirmed search.
	 */
	private String wherePesquisa = "";
	/**
	 * Parameter values for the filter text; each confirmed search replaces the whole map with the
	 * dialog's map.
	 */
	private HashMap<String, Object> mapa = new HashMap<String, Object>();
	/**
	 * Table model for the current result set. It is built with qtdRegPagina blank rows, and
	 * exibeEtiquetas refills it page by page.
	 */
	DefaultTableModel hrtm;
	/**
	 * Raw query result of the last load; a null from the DAO is replaced by an empty list before
	 * wrapping.
	 */
	List<Etiqueta> etiquetas;
	/**
	 * Wrappers for the last non-empty result, in query order. Absolute index i sits on page i/35+1
	 * at row i%35; for example, index 39 is page 2, row 4.
	 */
	List<EtiquetaVisual> etiquetasVisual;
	/**
	 * Column headers; their six positions match the six widths set after a load and the six values
	 * written per row in exibeEtiquetas.
	 */
	private String[] tabHistoricoRastreamentoDescricao =
	{ "Objeto", "Destinatário", "Endereço", "Nota Fiscal", "Pedido", "Último Evento" };
	/**
	 * Size of etiquetasVisual after a load; list positions at or beyond it are skipped when a page
	 * is filled.
	 */
	int qtdEtiquetas;
	/**
	 * Pages needed for qtdEtiquetas, rounded up.
	 */
	int qtdPaginas;
	/**
	 * Page shown now, counting from 1; the navigation handlers keep it within 1..qtdPaginas.
	 */
	int paginaAtual;
	/**
	 * Rows per page; it sets the model's row count and maps a table row back to a list index.
	 */
	int qtdRegPagina = 35;
	/**
	 * Persistence context given at construction and shared with the DAO, the detail dialog and the
	 * tracking update.
	 */
	private EntityManager em;

	/**
	 * Order matters here. The permission check runs once the components exist, and the lines after
	 * it disable the detail and update buttons anyway. On a fresh panel, therefore, only the
	 * search button follows the permission, and a successful load enables the other two. The
	 * information-request button starts hidden, and nothing in this class makes it visible.
	 */
	public ObjetosRastreados(JCollectionPanel collectionPanel, EntityManager em) throws Exception
	{
		this.em = em;

		initComponents();
		validarPermissoesAcesso();

		_collectionPanel = collectionPanel;
		btnVisualizaDetalheObjeto.setEnabled(false);
		btnAtualizarObjetos.setEnabled(false);
		jrbUnico.setSelected(true);
		pnlPaginacao.setVisible(false);
		pnlRastreamento.setEnabled(false);
		btnSolicitarPI.setVisible(false);
	}

	/**
	 * Looks up the "Rastrear_Objetos" permission of the logged-in user and applies its pesquisa
	 * flag to the three action buttons; with no permission record, the buttons keep the states set
	 * in initComponents.
	 */
	private void validarPermissoesAcesso()
	{
		SessaoLogin sl = SessaoLogin.getInstancia();
		AcessoPermissao aPermissaoUL = sl.getPermissaoUsuario("Rastrear_Objetos");
		if (aPermissaoUL != null)
		{
			btnPesquisaObjetos.setEnabled(aPermissaoUL.isPesquisa());
			btnVisualizaDetalheObjeto.setEnabled(aPermissaoUL.isPesquisa());
			btnAtualizarObjetos.setEnabled(aPermissaoUL.isPesquisa());
		}
	}

	/**
	 * Creates the shared panel on first use. Once it exists, the arguments of later calls are
	 * ignored, so a different container or EntityManager only takes effect after
	 * anulaInstanciaObjetosRastreados. Synchronization covers the null check and the assignment
	 * together.
	 */
	public synchronized static ObjetosRastreados getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception
	{
		if (instance == null)
		{
			instance = new ObjetosRastreados(collectionPanel, em);
		}
		return instance;
	}

	/**
	 * Forgets the shared panel; removing it from its container is left to the caller, as
	 * btnSairActionPerformed does.
	 */
	public synchronized static void anulaInstanciaObjetosRastreados()
	{
		instance = null;
	}

	/**
	 * Loads the search result and rebuilds the table in this order: query, wrap, stop with an
	 * alert on an empty result, compute the page count, build a fresh model, fill page 1, then set
	 * widths and enable the actions. An empty result leaves the previous list, model and counts
	 * untouched. Any exception empties the table and disables the actions. The finally block makes
	 * the table visible again on every path, including the early return.
	 */
	private void carregaTblObjetosPesquisados()
	{
		// Runs the query later on the Swing thread, so the search dialog's handler returns at once.
		// The table is hidden during the load.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{

				try
				{
					tblObjetosPesquisados.setVisible(false);

					EtiquetaDAO etiquetaDAO = new EtiquetaDAO(em);
					// Rows come back ordered by numero, so paging and the detail dialog's index
					// both follow that order.
					etiquetas = etiquetaDAO.listaEtiquetasFiltro(wherePesquisa, "  order by  o.numero ", mapa);

					if (etiquetas == null) etiquetas = new ArrayList<Etiqueta>();
					
					EtiquetaVisual etv = new EtiquetaVisual();
					List<EtiquetaVisual> etiquetasVisualAux = etv.getListaEtiquetaVisual(etiquetas);
					
					if (etiquetasVisualAux.isEmpty())
					{
						String mensagem = "Nenhum objeto encontrado na pesquisa.";
						MudaCorJptionPane.mudaCor("alerta", mensagem, "Objetos postados");

						pnlRastreamento.setEnabled(false);
						return;
					}
					// Assigned only after the empty check, so an empty search leaves the earlier
					// result browsable.
					etiquetasVisual = etiquetasVisualAux;
					qtdEtiquetas = etiquetasVisual.size();
					// Ceiling division: 80 labels give 80/35 = 2 with remainder 10, so one more
					// page makes 3, while exactly 70 gives 2 with no extra page.
					qtdPaginas = (qtdEtiquetas / qtdRegPagina);
					if (qtdEtiquetas % qtdRegPagina != 0)
					{
						qtdPaginas++;
					}
					paginaAtual = 1;

					// The paging bar is shown only when there is more than one page.
					if (qtdPaginas > 1)
					{
						pnlPaginacao.setVisible(true);
					}
					else
					{
						pnlPaginacao.setVisible(false);
					}

					// Starts with qtdRegPagina empty rows, and every cell is read-only, so the
					// wrapper in column 0 can never be replaced by edited text.
					hrtm = new DefaultTableModel(tabHistoricoRastreamentoDescricao, qtdRegPagina)
					{
						@Override
						public Class<?> getColumnClass(int columnIndex)
						{
							return super.getColumnClass(columnIndex);
						}

						@Override
						public boolean isCellEditable(int row, int col)
						{
							return false;
						}
					};

					// The first page is filled before the model is attached to the table.
					exibeEtiquetas();
					tblObjetosPesquisados.setModel(hrtm);
					tblObjetosPesquisados.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					// Widths are set by column index, following the header order in
					// tabHistoricoRastreamentoDescricao.
					tblObjetosPesquisados.getColumnModel().getColumn(0).setPreferredWidth(100);
					tblObjetosPesquisados.getColumnModel().getColumn(1).setPreferredWidth(280);
					tblObjetosPesquisados.getColumnModel().getColumn(2).setPreferredWidth(250);
					tblObjetosPesquisados.getColumnModel().getColumn(3).setPreferredWidth(100);
					tblObjetosPesquisados.getColumnModel().getColumn(4).setPreferredWidth(100);
					tblObjetosPesquisados.getColumnModel().getColumn(5).setPreferredWidth(140);

					btnVisualizaDetalheObjeto.setEnabled(true);
					btnAtualizarObjetos.setEnabled(true);
					pnlRastreamento.setEnabled(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na pesquisa dos objetos.", "Objetos postados");
					// A zero-row model with the same headers keeps the table well-formed after a
					// failure.
					tblObjetosPesquisados.setModel(new DefaultTableModel(tabHistoricoRastreamentoDescricao, 0));
					btnVisualizaDetalheObjeto.setEnabled(false);
					btnAtualizarObjetos.setEnabled(false);
					pnlRastreamento.setEnabled(false);
					pnlPaginacao.setVisible(false);
				}
				finally
				{
					tblObjetosPesquisados.setVisible(true);
				}
			}
		});
	}

	/**
	 * Shows page paginaAtual from etiquetasVisual. It first copies the current selection into the
	 * marcada flags, then resets the model to qtdRegPagina rows and writes the slice from
	 * (page-1)*35 up to page*35. Example with 80 labels on page 3: i runs from 70 to 104, only
	 * 70..79 exist, j ends at 10, and because this is the last page the model is cut to 10 rows.
	 * On any other page all 35 rows are overwritten.
	 */
	private void exibeEtiquetas()
	{
		// Must run before the rows are overwritten, because it finds the wrappers through the rows
		// currently selected.
		verificaMarcacaoEtiquetas();

		int contaLinha = (paginaAtual - 1) * qtdRegPagina;
		int j = 0;

		// Restores the full row count in case the previous view was a shortened last page.
		hrtm.setNumRows(qtdRegPagina);

		for (int i = (paginaAtual - 1) * qtdRegPagina; i <= ((paginaAtual * qtdRegPagina) - 1); i++)
		{
			if (i < qtdEtiquetas)
			{
				EtiquetaVisual et = etiquetasVisual.get(i);
				// Column 0 holds the EtiquetaVisual object itself, which the selection and detail
				// code cast back.
				hrtm.setValueAt(et, j, 0);
				hrtm.setValueAt(et.getEtiqueta().getObjetoPostal().getDestinatarioNome(), j, 1);
				hrtm.setValueAt(et.getEtiqueta().getObjetoPostal().getEnderecoPessoaDest(), j, 2);
				hrtm.setValueAt(et.getEtiqueta().getObjetoPostal().getNotaFiscal(), j, 3);
				hrtm.setValueAt(et.getEtiqueta().getObjetoPostal().getNumeroPedido(), j, 4);
				hrtm.setValueAt(et.getEtiqueta().getUltimoEventoRastreamento().getDescricao(), j, 5);
				contaLinha++;
				j++;
			}
		}
		lblPaginacao.setText("Página " + paginaAtual + "/" + qtdPaginas);
		txtPagina.setText(String.valueOf(paginaAtual));
		// Only the last page can be partial, so the trailing blank rows are removed only there.
		if (paginaAtual == qtdPaginas)
		{
			hrtm.setNumRows(j);
		}
	}

	/**
	 * Rebuilds the marcada flags from the table: every wrapper is cleared first, then the column-0
	 * wrapper of each selected row is set. As a result, only rows selected on the page now
	 * displayed count as marked, and a selection made on an earlier page is not carried over.
	 */
	private void verificaMarcacaoEtiquetas()
	{
		for (EtiquetaVisual evt : etiquetasVisual)
		{
			evt.setMarcada(false);
		}
		if (tblObjetosPesquisados.getSelectedRows().length > 0) for (int i = 0; i < tblObjetosPesquisados.getSelectedRows().length; i++)
			((EtiquetaVisual) tblObjetosPesquisados.getModel().getValueAt(tblObjetosPesquisados.getSelectedRows()[i], 0)).setMarcada(true);
	}
	
	/**
	 * For each given postal object, finds the selected rows whose wrapper holds an equal
	 * ObjetoPostal. It clears that wrapper's mark and removes the row from the table selection, so
	 * the next marking pass no longer picks it up. The selected indices are read again at each
	 * step because removing a row changes the selection array.
	 */
	private void desmarcaEtiquetas(List<ObjetoPostal> objetosPostais)
	{
		ObjetoPostal op = null;
		
		for (ObjetoPostal objetoPostal : objetosPostais)
		{
			for (int i = 0; i < tblObjetosPesquisados.getSelectedRows().length; i++)
			{
				op = ((EtiquetaVisual) tblObjetosPesquisados.getModel().getValueAt(tblObjetosPesquisados.getSelectedRows()[i], 0)).getEtiqueta()
						.getObjetoPostal();
				if (op.equals(objetoPostal))
				{
					((EtiquetaVisual) tblObjetosPesquisados.getModel().getValueAt(tblObjetosPesquisados.getSelectedRows()[i], 0)).setMarcada(false);
					tblObjetosPesquisados.removeRowSelectionInterval(tblObjetosPesquisados.getSelectedRows()[i],
							tblObjetosPesquisados.getSelectedRows()[i]);
				}
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{

		buttonGroup1 = new javax.swing.ButtonGroup();
		frmPesquisa = new javax.swing.JFrame();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblObjetosPesquisados = new javax.swing.JTable();
		btnPesquisaObjetos = new javax.swing.JButton();
		btnVisualizaDetalheObjeto = new javax.swing.JButton();
		pnlPaginacao = new javax.swing.JPanel();
		lblPaginacao = new javax.swing.JLabel();
		btnPri = new javax.swing.JButton();
		btnAnt = new javax.swing.JButton();
		btnPrx = new javax.swing.JButton();
		btnUlt = new javax.swing.JButton();
		btnIrPara = new javax.swing.JButton();
		txtPagina = new javax.swing.JTextField();
		pnlRastreamento = new javax.swing.JPanel();
		btnAtualizarObjetos = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jrbUnico = new javax.swing.JRadioButton();
		jrbCompleto = new javax.swing.JRadioButton();
		btnSair = new javax.swing.JButton();
		btnSolicitarPI = new javax.swing.JButton();

		javax.swing.GroupLayout frmPesquisaLayout = new javax.swing.GroupLayout(frmPesquisa.getContentPane());
		frmPesquisa.getContentPane().setLayout(frmPesquisaLayout);
		frmPesquisaLayout.setHorizontalGroup(frmPesquisaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 400,
				Short.MAX_VALUE));
		frmPesquisaLayout.setVerticalGroup(frmPesquisaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 300,
				Short.MAX_VALUE));

		setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

		// Empty read-only model, shown until the first successful search installs hrtm.
		tblObjetosPesquisados.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{}, new String[]
		{ "Objeto", "Destinatário", "Endereço", "Nota Fiscal", "Pedido", "Último Evento" })
		{
			boolean[] canEdit = new boolean[]
			{ false, false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit[columnIndex];
			}
		});
		// Several ranges can be selected, which is how a batch of labels is chosen for a tracking
		// update or an information request.
		tblObjetosPesquisados.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblObjetosPesquisados.getTableHeader().setReorderingAllowed(false);
		// Double clicks are routed to tblObjetosPesquisadosMouseClicked, which opens the detail
		// dialog.
		tblObjetosPesquisados.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblObjetosPesquisadosMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(tblObjetosPesquisados);
		tblObjetosPesquisados.getColumnModel().getColumn(0).setResizable(false);
		tblObjetosPesquisados.getColumnModel().getColumn(1).setResizable(false);
		tblObjetosPesquisados.getColumnModel().getColumn(2).setResizable(false);
		tblObjetosPesquisados.getColumnModel().getColumn(3).setResizable(false);
		tblObjetosPesquisados.getColumnModel().getColumn(4).setResizable(false);
		tblObjetosPesquisados.getColumnModel().getColumn(5).setResizable(false);

		btnPesquisaObjetos.setText("Pesquisar Objetos");
		btnPesquisaObjetos.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPesquisaObjetosActionPerformed(evt);
			}
		});

		btnVisualizaDetalheObjeto.setText("Visualizar Detalhe Objeto");
		btnVisualizaDetalheObjeto.setEnabled(false);
		btnVisualizaDetalheObjeto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnVisualizaDetalheObjetoActionPerformed(evt);
			}
		});

		pnlPaginacao.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

		btnPri.setText("<< Primeira");
		btnPri.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPriActionPerformed(evt);
			}
		});

		btnAnt.setText("< Anterior");
		btnAnt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAntActionPerformed(evt);
			}
		});

		btnPrx.setText("Próxima >");
		btnPrx.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrxActionPerformed(evt);
			}
		});

		btnUlt.setText("Última >>");
		btnUlt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUltActionPerformed(evt);
			}
		});

		btnIrPara.setText("ir para");
		btnIrPara.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnIrParaActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout pnlPaginacaoLayout = new javax.swing.GroupLayout(pnlPaginacao);
		pnlPaginacao.setLayout(pnlPaginacaoLayout);
		pnlPaginacaoLayout.setHorizontalGroup(pnlPaginacaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				pnlPaginacaoLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblPaginacao, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnPri)
						.addGap(18, 18, 18).addComponent(btnAnt).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(btnPrx).addGap(18, 18, 18)
						.addComponent(btnUlt, javax.swing.GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE).addGap(45, 45, 45).addComponent(btnIrPara)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtPagina, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		pnlPaginacaoLayout.setVerticalGroup(pnlPaginacaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				pnlPaginacaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblPaginacao).addComponent(btnAnt)
						.addComponent(btnPrx).addComponent(btnUlt).addComponent(btnPri).addComponent(btnIrPara)
						.addComponent(txtPagina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)));

		btnAtualizarObjetos.setText("Atualizar Rastreamento Objetos Selecionados");
		btnAtualizarObjetos.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAtualizarObjetosActionPerformed(evt);
			}
		});

		jLabel1.setText("Seleção de Eventos para Rastreamento:");

		// The group makes the two radio buttons exclusive; the update passes whether jrbCompleto
		// is selected, and the constructor starts with jrbUnico selected.
		buttonGroup1.add(jrbUnico);
		jrbUnico.setText("Apenas o Último");

		buttonGroup1.add(jrbCompleto);
		jrbCompleto.setText("Todo Histórico");

		javax.swing.GroupLayout pnlRastreamentoLayout = new javax.swing.GroupLayout(pnlRastreamento);
		pnlRastreamento.setLayout(pnlRastreamentoLayout);
		pnlRastreamentoLayout.setHorizontalGroup(pnlRastreamentoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				pnlRastreamentoLayout
						.createSequentialGroup()
						.addGap(23, 23, 23)
						.addComponent(btnAtualizarObjetos, javax.swing.GroupLayout.PREFERRED_SIZE, 267, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(28, 28, 28)
						.addComponent(jLabel1)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jrbUnico)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jrbCompleto)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlRastreamentoLayout.setVerticalGroup(pnlRastreamentoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				pnlRastreamentoLayout
						.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(
								pnlRastreamentoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(btnAtualizarObjetos).addComponent(jrbUnico).addComponent(jrbCompleto).addComponent(jLabel1))));

		btnSair.setText("Sair");
		btnSair.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSairActionPerformed(evt);
			}
		});

		btnSolicitarPI.setText("Solicitar Pedido Informação Objetos Selecionados");
		btnSolicitarPI.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSolicitarPIActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup().addGap(38, 38, 38)
								.addComponent(pnlRastreamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(147, Short.MAX_VALUE))
				.addGroup(
						layout.createSequentialGroup().addGap(61, 61, 61)
								.addComponent(btnSolicitarPI, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(578, Short.MAX_VALUE))
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap(152, Short.MAX_VALUE)
										.addComponent(pnlPaginacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(105, 105, 105))
						.addGroup(
								layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(btnPesquisaObjetos)
										.addGap(18, 18, 18)
										.addComponent(btnVisualizaDetalheObjeto)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 498, Short.MAX_VALUE)
										.addComponent(btnSair, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap())
						.addGroup(
								layout.createSequentialGroup().addContainerGap()
										.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 887, Short.MAX_VALUE).addContainerGap()));

		// Keeps the search and detail buttons the same width.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { btnPesquisaObjetos, btnVisualizaDetalheObjeto });

		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(pnlRastreamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(btnSolicitarPI)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
								.addGap(18, 18, 18)
								.addComponent(pnlPaginacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(btnPesquisaObjetos)
												.addComponent(btnVisualizaDetalheObjeto)
												.addComponent(btnSair)).addGap(11, 11, 11)));
	}// </editor-fold>

	/**
	 * Opens the modal search dialog, and setVisible blocks until it closes. Only an OK return
	 * replaces the filter and parameters and starts a reload; any other return keeps the current
	 * result.
	 */
	private void btnPesquisaObjetosActionPerformed(java.awt.event.ActionEvent evt)
	{
		PesquisaObjetosRastreaveis por = new PesquisaObjetosRastreaveis(SigepApp.getApplication().getMainFrame(), true);
		por.setVisible(true);

		if (por.modoRetorno == ParametrosApi.ModoRetorno.OK)
		{
			wherePesquisa = por.getWhere();
			mapa = por.getMapa();
			carregaTblObjetosPesquisados();
		}
	}

	/**
	 * Opens the detail dialog for the first selected row. The dialog gets the whole list plus an
	 * absolute index; for example, page 2, row 4 gives 4 + (2-1)*35 = 39. If loading the data
	 * fails, the error is logged and the dialog still opens.
	 */
	private void btnVisualizaDetalheObjetoActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (tblObjetosPesquisados.getSelectedRowCount() == 0)
		{
			String mensagem = "Você precisa selecionar um OBJETO.";
			MudaCorJptionPane.mudaCor("alerta", mensagem, "Rastreamento de Objetos");
			return;
		}

		DetalheObjeto ro = new DetalheObjeto(SigepApp.getApplication().getMainFrame(), true, em, etiquetasVisual);

		String tata = ((EtiquetaVisual) tblObjetosPesquisados.getModel().getValueAt(tblObjetosPesquisados.getSelectedRow(), 0)).getEtiqueta().getNumero();

		System.out.println(tata);

		ro.setNumObjeto(tblObjetosPesquisados.getSelectedRow() + ((paginaAtual - 1) * qtdRegPagina));
		try
		{
			ro.carregaDadosObjeto();
		}
		catch (Exception ex)
		{
			Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, null, ex);
		}
		ro.setVisible(true);
	}

	/**
	 * Steps back one page and stays on page 1 if already there; the page is redrawn either way.
	 */
	private void btnAntActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (paginaAtual > 1)
		{
			paginaAtual--;
		}
		exibeEtiquetas();
	}

	/**
	 * Steps forward one page, stopping at qtdPaginas.
	 */
	private void btnPrxActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (paginaAtual < qtdPaginas)
		{
			paginaAtual++;
		}
		exibeEtiquetas();
	}

	/**
	 * Jumps to the last page.
	 */
	private void btnUltActionPerformed(java.awt.event.ActionEvent evt)
	{
		paginaAtual = qtdPaginas;
		exibeEtiquetas();
	}

	/**
	 * Jumps to the first page.
	 */
	private void btnPriActionPerformed(java.awt.event.ActionEvent evt)
	{
		paginaAtual = 1;
		exibeEtiquetas();
	}

	/**
	 * Moves to the typed page only if the text is an integer between 1 and qtdPaginas. Otherwise
	 * nothing changes and the typed text stays; with 3 pages, for example, "4" or "abc" does
	 * nothing.
	 */
	private void btnIrParaActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (Formatar.isInteger(txtPagina.getText()))
		{
			if (Integer.parseInt(txtPagina.getText()) >= 1 && Integer.parseInt(txtPagina.getText()) <= qtdPaginas)
			{
				paginaAtual = Integer.parseInt(txtPagina.getText());
				exibeEtiquetas();
			}
		}
	}

	/**
	 * Batch tracking refresh. It collects the Etiqueta of every marked wrapper, runs
	 * AtualizaHistoricoRastreamento with the history choice, and picks a message by comparing how
	 * many were sent with how many came back. For example, 10 sent and 7 returned gives the
	 * partial-result alert, 10 and 10 gives the success message, and 0 returned gives the
	 * none-returned alert.
	 */
	private void btnAtualizarObjetosActionPerformed(java.awt.event.ActionEvent evt)
	{

		// Turns the current table selection into marks so that the loop below sees it.
		verificaMarcacaoEtiquetas();

		List<Etiqueta> etiquetasRastreamento = new ArrayList<Etiqueta>();
		for (EtiquetaVisual ev : etiquetasVisual)
		{
			if (ev.isMarcada()) etiquetasRastreamento.add(ev.getEtiqueta());
		}

		int qtdObjetosSelecionados = etiquetasRastreamento.size();

		if (qtdObjetosSelecionados == 0)
		{
			MudaCorJptionPane.mudaCor("alerta", "Dados obrigatórios não informados.", "Atualiar Rastreamento de Objetos Marcados");
		}
		else
		{
			// The wait cursor and dialog stay up for the whole synchronous call to execute.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// Cria uma Caixa de Diálogo...
			DialogoAguarde da = null;
			da = new DialogoAguarde("Atualizando rastreios dos objetos marcados. Aguarde...");
			da.sopro();

			AtualizaHistoricoRastreamento atualizacao = new AtualizaHistoricoRastreamento(em);
			String mensagem;

			try
			{
				int qtdRastreados = atualizacao.execute(etiquetasRastreamento, jrbCompleto.isSelected());

				// Every branch, including each exception handler, closes the wait dialog and
				// restores the cursor before showing its message.
				if (qtdRastreados > 0)
				{
					// If more come back than were sent, this test fails and the success branch
					// runs.
					if (qtdObjetosSelecionados > qtdRastreados)
					{
						da.close();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						mensagem = "Operação de rastreamento finalizada. Dos objetos informados, apenas "
								+ qtdRastreados
								+ " tiveram "
								+ "suas informações de rastreamento retornadas pelo SRO.";
						MudaCorJptionPane.mudaCor("alerta", mensagem, "Rastreamento de Objetos");
					}
					else
					{
						da.close();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						mensagem = "Operação realizada com sucesso! " + qtdRastreados + " objeto(s) rastreado(s)!";
						MudaCorJptionPane.mudaCor("confirma", mensagem, "Rastreamento de Objetos");
					}
				}
				else
				{
					da.close();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					mensagem = "Operação de rastreamento finalizada. "
							+ "Dos objetos informados, nenhum teve suas informações de rastreamento retornadas pelo SRO.";
					MudaCorJptionPane.mudaCor("alerta", mensagem, "Rastreamento de Objetos");
				}
			}
			catch (MalformedURLException ex)
			{

				da.close();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mensagem = "A URL do SRO está incorreta";
				Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, mensagem, ex);
				MudaCorJptionPane.mudaCor("erro", mensagem, "Rastreamento de Objetos");
			}
			catch (CriaConexaoException ex)
			{

				da.close();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mensagem = "Não foi possível estabelecer uma conexão com o SRO";
				Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, mensagem, ex);
				MudaCorJptionPane.mudaCor("erro", mensagem, "Rastreamento de Objetos");
			}
			catch (ObterFluxoException ex)
			{

				da.close();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mensagem = "A conexão com o SRO foi interrompida";
				Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, mensagem, ex);
				MudaCorJptionPane.mudaCor("erro", mensagem, "Rastreamento de Objetos");
			}
			catch (ErroSROException ex)
			{

				da.close();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mensagem = "O SRO retornou um erro no rastreamento do(s) objeto(s) selecionado(s): " + ex.getMessage();
				Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, mensagem, ex);
				MudaCorJptionPane.mudaCor("erro", mensagem, "Rastreamento de Objetos");
			}
			catch (Exception ex)
			{

				da.close();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mensagem = "Ocorreu um erro não identificado durante o rastreamento do(s) objeto(s) selecionado(s)";
				Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, mensagem, ex);
				MudaCorJptionPane.mudaCor("erro", mensagem, "Rastreamento de Objetos");
			}
			// Redraws the current page from the same Etiqueta objects after every outcome, so
			// whatever last event they now hold is shown.
			exibeEtiquetas();
		}
	}

	/**
	 * Removes this panel from its container and clears the shared instance, so a later getDefault
	 * builds a new panel with fresh state.
	 */
	private void btnSairActionPerformed(java.awt.event.ActionEvent evt)
	{
		_collectionPanel.remove(this);
		anulaInstanciaObjetosRastreados();
	}

	/**
	 * A double click acts like the detail button, but only while that button is enabled, which is
	 * after a successful load.
	 */
	private void tblObjetosPesquisadosMouseClicked(java.awt.event.MouseEvent evt)
	{
		if (evt.getClickCount() == 2 && btnVisualizaDetalheObjeto.isEnabled())
		{
			btnVisualizaDetalheObjetoActionPerformed(null);
		}

	}

	/**
	 * Starts an information request for the marked postal objects. The results of executaTestes
	 * are checked in a fixed order: objects that already have a request, then objects not yet
	 * allowed, then other inconsistencies. Only the first non-empty category is handled per click,
	 * so after deselecting the user must click again. Only when all three are empty are the
	 * parameters refreshed and the request dialog opened, using the same service instance that ran
	 * the checks.
	 */
	private void btnSolicitarPIActionPerformed(ActionEvent evt)
	{
		PedidoInformacaoView pedidoInformacaoView;
		PedidoInformacaoServico pedidoInformacaoServico;
		// Obtem Lista de ObjetosPostais selecionados
		List<ObjetoPostal> objetosPI = obtemListaObjetosPIMarcados();

		// Checagens
		if (objetosPI.isEmpty())
		{
			MudaCorJptionPane.mudaCor("alerta", "Selecione ao menos um objeto para solicitar a criação do pedido de informação.",
					"Solicitar Pedido de Informação");
		}
		else
		{
			// Testes de regra, e se estiver ok, abre a tela de Criação do PI
			pedidoInformacaoServico = new PedidoInformacaoServico();

			ChecagemModel pedidoInformacaoCheck = pedidoInformacaoServico.executaTestes(objetosPI);

			// Answering yes removes these objects from the selection and clears their marks;
			// nothing else happens until the next click.
			if (pedidoInformacaoCheck.getObjetosJaPossuemPI().size() > 0)
			{
				int resposta = MudaCorJptionPane
						.mudaCorQuestion(
								"Para solicitar a criação de pedido de informação, selecione somente objetos postais que ainda não tenham pedido de informação registrado. Deseja que o sistema efetue o cancelamento da seleção destes objetos postais com pedido de informação já registrados?",
								"Cancelamento da Seleção");

				if (resposta == JOptionPane.YES_OPTION)
				{
					desmarcaEtiquetas(pedidoInformacaoCheck.getObjetosJaPossuemPI());
				}
			}
			else if (pedidoInformacaoCheck.getObjetosNaoPermitidosPI().size() > 0)
			{
				// The message lists the offending label numbers one per line, built by
				// listaRegistroObjetos.
				int resposta = MudaCorJptionPane
						.mudaCorQuestion(
								"Pedido de informação não permitido para o(s) objeto(s): \n\n"
										+ listaRegistroObjetos(pedidoInformacaoCheck.getObjetosNaoPermitidosPI())
										+ ""
										+ " Motivo: Estes objetos ainda não foram postados ou o prazo de entrega contratual "
										+ "para entrega destes objetos ainda encontra-se vigente. Deseja que o sistema "
										+ "efetue o cancelamento da seleção destes objetos postais?",
								"Cancelamento da Seleção");

				if (resposta == JOptionPane.YES_OPTION)
				{
					desmarcaEtiquetas(pedidoInformacaoCheck.getObjetosNaoPermitidosPI());
				}
			}
			else if (pedidoInformacaoCheck.getInconsistencias().size() > 0)
			{
				// Inconsistencies only open a modal list, and the selection is left as it is.
				InconsistenciaView inconsistenciaView = new InconsistenciaView(SigepApp.getApplication().getMainFrame(), true);
				
				inconsistenciaView.preencheInconsistencias(pedidoInformacaoCheck.getInconsistencias());
				inconsistenciaView.setVisible(true);
			}
			else
			{
				// Atualiza os parâmetros necessários para a Solicitação do PI
				atualizarParametrosPI();

				// Reached even when atualizarParametrosPI failed, since that method logs its
				// errors instead of throwing them.
				pedidoInformacaoView = new PedidoInformacaoView(SigepApp.getApplication().getMainFrame(), true);

				pedidoInformacaoView.setPedidoInformacaoServico(pedidoInformacaoServico);
				pedidoInformacaoView.setObjetosPI(objetosPI);
				pedidoInformacaoView.setVisible(true);
			}
		}
	}

	// Verifica a data da Última Atualização dos parâmetros. Caso não tenham sido
	// atualizados no dia corrente, os dados básicos são atualizados.
	private void atualizarParametrosPI()
	{
		Date dataUltimaAtualizacao = null;
		Map<String, Object> configuracoes = new HashMap<String, Object>();
		ConfiguracoesSigepApp propSigepApp = new ConfiguracoesSigepApp();

		try
		{
			// Verifica a data e hora de atualização dos dados basicos
			configuracoes = propSigepApp.BuscaConfiguracoes();
			// The stored text "null" means no update date was recorded, in which case
			// dataUltimaAtualizacao stays null when passed to the same-day check.
			String data = (String) configuracoes.get("data.atualizacao.dados.basicos");
			if (!data.equals("null"))
			{
				dataUltimaAtualizacao = Calendario.retornarDate(data);
			}

			if (!Calendario.verificarDatasMesmoDia(Calendario.retornarDataAtual(), dataUltimaAtualizacao))
			{
				DialogoAguarde dlg = new DialogoAguarde("Atualizando parâmetros. Aguarde...");

				// Kept above other windows for the duration of the update.
				dlg.setAlwaysOnTop(true);
				dlg.sopro();

				try
				{
					// Gera instancia da classe de atualizacao das estruturas
					// dos dados basicos
					new AtualizaDadosBasicos();

					// The date is stored only after the update step returns without throwing, so a
					// failed update is tried again on the next request.
					configuracoes.put("data.atualizacao.dados.basicos", Calendario.obterDataAtual());
					propSigepApp.SalvaConfiguracoes(configuracoes);

					dlg.close();
					MudaCorJptionPane.mudaCor("confirma", "Atualização dos parâmetros realizada com sucesso",
							"Atualização Parâmetros Pedido de Informação");
				}
				catch (Exception e)
				{
					Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, null, e);
					MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro na atualização dos parâmetros",
							"Atualização Parâmetros Pedido de Informação");
				}
			}
		}
		catch (Exception ex)
		{
			// Failures reading or saving the settings are only logged, and the caller carries on.
			Logger.getLogger(ObjetosRastreados.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Marks wrappers from the current selection, then returns the ObjetoPostal of each marked
	 * wrapper in list order; the list is empty when nothing on the current page is selected.
	 */
	private List<ObjetoPostal> obtemListaObjetosPIMarcados()
	{
		List<ObjetoPostal> resposta = new ArrayList<ObjetoPostal>();

		verificaMarcacaoEtiquetas();

		for (EtiquetaVisual ev : etiquetasVisual)
		{
			if (ev.isMarcada())
			{
				resposta.add(ev.getEtiqueta().getObjetoPostal());
			}
		}

		return resposta;
	}

	/**
	 * Organiza objetos de inconsistências do Pedido de Informação.
	 * 
	 * @param objetosNaoPermitidosPI
	 *            Lista de objetos não permitidos para Pedido de Informação
	 * @return números das etiquetas dos objetos não permitidos, um por linha
	 */
	private String listaRegistroObjetos(List<ObjetoPostal> objetosNaoPermitidosPI)
	{
		StringBuilder sbResposta = new StringBuilder();

		for (ObjetoPostal op : objetosNaoPermitidosPI)
		{
			String strEtiqueta = "";

			// When an object has several labels the loop keeps the number of the last one, and an
			// object with no labels gives an empty line. For example, objects whose last labels
			// are A and B give "A", newline, "B", newline.
			for (Etiqueta et : op.getEtiquetas())
			{
				strEtiqueta = et.getNumero();
			}

			sbResposta.append(strEtiqueta);
			sbResposta.append("\n");
		}

		return sbResposta.toString();
	}

	// Variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton btnAnt;
	private javax.swing.JButton btnAtualizarObjetos;
	private javax.swing.JButton btnIrPara;
	private javax.swing.JButton btnPesquisaObjetos;
	private javax.swing.JButton btnPri;
	private javax.swing.JButton btnPrx;
	private javax.swing.JButton btnSair;
	private javax.swing.JButton btnSolicitarPI;
	private javax.swing.JButton btnUlt;
	private javax.swing.JButton btnVisualizaDetalheObjeto;
	private javax.swing.JFrame frmPesquisa;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JRadioButton jrbCompleto;
	private javax.swing.JRadioButton jrbUnico;
	private javax.swing.JLabel lblPaginacao;
	private javax.swing.JPanel pnlPaginacao;
	private javax.swing.JPanel pnlRastreamento;
	private javax.swing.JTable tblObjetosPesquisados;
	private javax.swing.JTextField txtPagina;
	// End of variables declaration

}
