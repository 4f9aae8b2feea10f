/*
 * Shows the postal objects of a CorreiosLog in a read-only table that is paged at 30 rows per
 * page. The constructor converts each ObjetoPostal into an ObjetoPostalXml display row with a
 * formatted charged value, then loads page 1. Each navigation button or the go-to field changes
 * paginaAtual and calls carregaTabObjetosPostais again. That method rebuilds the table model,
 * recomputes the page count and shows the paging panel only when there is more than one page. The
 * fechar action hides the dialog.
 */
package br.com.cyralin.bsb.sigep.plp.xml;

import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.plp.xml.model.CorreiosLog;
import br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal;
import br.com.cyralin.bsb.sigep.util.Formatar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;

public class ObjetoPostalSaraView extends JDialog {
	/**
	 * qtdObjetos and qtdPaginas are recomputed on every page load; paginaAtual is shared between
	 * the load and the navigation handlers.
	 */
	private int qtdObjetos;
	private int qtdPaginas;
	private int paginaAtual;
	private int qtdRegPagina = 30;
	/**
	 * Filled once by criaObjetosPostaisXML in the constructor, in the log's order; later page
	 * loads only read it.
	 */
	private List<ObjetoPostalXml> objetosPostaisXml = new ArrayList<ObjetoPostalXml>();
	private CorreiosLog correiosLog;
	/**
	 * Column headers; their order matches the column indexes 0 to 6 used in setValueAt.
	 */
	private String[] tabItensDescricao = { "Etiqueta", "Destinatário",
			"Endereço", "Data da Postagem", "Status", "Nº do Comprovante",
			"Valor Cobrado" };
	private DefaultTableModel iptm;
	

	public ObjetoPostalSaraView(java.awt.Frame parent, boolean modal, CorreiosLog correiosLog)
			throws ConexaoException,Exception  {
		super(parent, modal);
		initComponents();
		setTitle("Objetos Atualizados");
		setLocationRelativeTo(null);

		// The log must be stored before criaObjetosPostaisXML reads its objects, and the rows must
		// exist before page 1 is loaded.
		this.correiosLog = correiosLog;
		criaObjetosPostaisXML();
		carregaTabObjetosPostais(1);
	
	}

	/**
	 * Copies the fields shown in the table from each postal object, with the address built
	 * according to the object's national flag and the status kept as an enum.
	 */
	private void criaObjetosPostaisXML() {

		for (ObjetoPostal obj : correiosLog.getObjetos_postais()) {
			
			ObjetoPostalXml objXml = new ObjetoPostalXml();
			objXml.setEtiqueta(obj.getNumero_etiqueta());
			objXml.setNomeDestinatario(obj.getDestinatario().getNome_destinatario());
			objXml.setEndereco(obj.getDestinatario().getEnderecoCompleto(obj.getNacional()));
			objXml.setDataDePostagem(obj.getData_postagem_sara_Brasil());
			objXml.setStatus(obj.getStatusEnum());
			objXml.setNumeroComprovante(obj.getNumero_comprovante_postagem());
			// valor cobrado no formato "R$<reais>,<centavos>"
			StringBuilder sb = new StringBuilder();
			sb.append("R$");
		
			// A value with a decimal point is split into its integer and fractional parts; a value
			// without one gets ",00", so "15" becomes "R$15,00".
			if(obj.getValor_cobrado().contains(".")) {
				// The dot is escaped because split takes a regular expression, where a plain "."
				// would match any character.
				String[] valor = obj.getValor_cobrado().split("\\.");
				sb.append(valor[0]);
				sb.append(",");
				// The fractional part is passed through Formatar.preencheDireita with "0" and a
				// length of 2 before it goes after the comma; for "12.5" the integer part "12" is
				// written before the comma.
				sb.append(Formatar.preencheDireita(valor[1], "0",
						2));
			}else {
				
				sb.append(obj.getValor_cobrado());
				sb.append(",");
				sb.append("00");
			}
			objXml.setValorCobrado(sb.toString());
			objetosPostaisXml.add(objXml);
		}
	}

	private void carregaTabObjetosPostais(int pagina) {
		// Hidden first and shown again below only when the data spans more than one page.
		pnlPaginacao1.setVisible(false);

		paginaAtual = pagina;
		iptm = new DefaultTableModel(tabItensDescricao,
				objetosPostaisXml.size()) {

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		qtdObjetos = objetosPostaisXml.size();
		// Ceiling division: for 65 objects, 65 / 30 = 2 with a remainder of 5, which gives 3
		// pages.
		qtdPaginas = qtdObjetos / qtdRegPagina;
		if ((qtdObjetos % qtdRegPagina) != 0)
			qtdPaginas++;
		// A requested page past the last page falls back to page 1.
		if (qtdPaginas < paginaAtual)
			paginaAtual = 1;
		if (qtdPaginas > 1)
			pnlPaginacao1.setVisible(true);

		int i, j = 0;
		// i walks the list indexes of the requested page and j counts the table rows filled; page
		// 3 covers indexes 60 to 89.
		int contaLinha = (paginaAtual - 1) * qtdRegPagina;
		// The model always starts with a full page of 30 rows, whatever size it was created with.
		iptm.setNumRows(qtdRegPagina);
		for (i = (paginaAtual - 1) * qtdRegPagina; i <= paginaAtual
				* qtdRegPagina - 1; i++) {
			// Indexes past the end of the list are skipped, so the last page fills only its
			// remaining rows.
			if (i < qtdObjetos) {
				iptm.setValueAt(objetosPostaisXml.get(i).getEtiqueta(), j, 0);
				iptm.setValueAt(objetosPostaisXml.get(i).getNomeDestinatario(), j, 1);
				iptm.setValueAt(objetosPostaisXml.get(i).getEndereco(), j, 2);
				iptm.setValueAt(objetosPostaisXml.get(i).getDataDePostagem(),j,3);				
				// The status is shown by its enum constant name.
				iptm.setValueAt(objetosPostaisXml.get(i).getStatus().name(),j,4);				
				iptm.setValueAt(objetosPostaisXml.get(i).getNumeroComprovante(),j,5);	
				iptm.setValueAt(objetosPostaisXml.get(i).getValorCobrado(),j,6);				
				contaLinha++;
				j++;
			}
		}

		lblPaginacao1.setText("Página " + paginaAtual + "/" + qtdPaginas);
		txtPagina1.setText(String.valueOf(paginaAtual));
		// Only the last page is trimmed to the rows actually filled; with 65 objects, page 3
		// shrinks from 30 rows to 5.
		if (paginaAtual == qtdPaginas) {
			iptm.setNumRows(j);
		}
		tabObjetosPostais.setModel(iptm);

		// With auto-resize off the preferred widths below take effect; together they come to 822
		// pixels.
		tabObjetosPostais.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabObjetosPostais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabObjetosPostais.getColumnModel().getColumn(0)
				.setPreferredWidth(90);
		tabObjetosPostais.getColumnModel().getColumn(1)
				.setPreferredWidth(160);
		tabObjetosPostais.getColumnModel().getColumn(2)
				.setPreferredWidth(222);
		tabObjetosPostais.getColumnModel().getColumn(3)
				.setPreferredWidth(100);
		tabObjetosPostais.getColumnModel().getColumn(4)
				.setPreferredWidth(60);
		tabObjetosPostais.getColumnModel().getColumn(5)
				.setPreferredWidth(110);
		tabObjetosPostais.getColumnModel().getColumn(6)
				.setPreferredWidth(80);

	}

	
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		tabObjetosPostais = new JTable();
		btnFechar = new JButton();
		pnlPaginacao1 = new JPanel();
		lblPaginacao1 = new JLabel();
		btnPri1 = new JButton();
		btnAnt1 = new JButton();
		btnPrx1 = new JButton();
		btnUlt1 = new JButton();
		btnIrPara1 = new JButton();
		txtPagina1 = new JTextField();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setName("Form"); 
		setResizable(false);

		jScrollPane1.setName("jScrollPane1"); 

		// Placeholder model whose headers are replaced when carregaTabObjetosPostais installs its
		// own model.
		tabObjetosPostais.setModel(new DefaultTableModel(new Object[][] {},
				new String[] { "Objeto Postal", "Destinatario", "Endereço",
						"Data da Postagem", "Status", "Nº do Comprovante",
						"Valor Cobrado" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false,
					false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tabObjetosPostais.setName("tabObjetosPostais"); 
		tabObjetosPostais.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(tabObjetosPostais);


		ActionMap actionMap = org.jdesktop.application.Application
				.getInstance().getContext()
				.getActionMap(ObjetoPostalSaraView.class, this);
		btnFechar.setAction(actionMap.get("fechar")); 


		org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application
				.getInstance().getContext()
				.getResourceMap(ObjetoPostalSaraView.class);
		btnFechar.setText(resourceMap.getString("btnFechar.text")); 
		btnFechar.setName("btnFechar"); 

		// The paging panel holds first, previous, next, last, the go-to button with its page
		// field, and the "Página x/y" label.
		pnlPaginacao1.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		pnlPaginacao1.setName("pnlPaginacao1"); 

		lblPaginacao1.setName("lblPaginacao1"); 

		btnPri1.setText(resourceMap.getString("btnPri1.text")); 
		btnPri1.setName("btnPri1"); 
		btnPri1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPri1ActionPerformed(evt);
			}
		});

		btnAnt1.setText(resourceMap.getString("btnAnt1.text")); 
		btnAnt1.setName("btnAnt1"); 
		btnAnt1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAnt1ActionPerformed(evt);
			}
		});

		btnPrx1.setText(resourceMap.getString("btnPrx1.text")); 
		btnPrx1.setName("btnPrx1"); 
		btnPrx1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrx1ActionPerformed(evt);
			}
		});

		btnUlt1.setText(resourceMap.getString("btnUlt1.text")); 
		btnUlt1.setName("btnUlt1"); 
		btnUlt1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUlt1ActionPerformed(evt);
			}
		});

		btnIrPara1.setText(resourceMap.getString("btnIrPara1.text")); 
		btnIrPara1.setName("btnIrPara1"); 
		btnIrPara1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnIrPara1ActionPerformed(evt);
			}
		});

		txtPagina1.setName("txtPagina1"); 

		javax.swing.GroupLayout pnlPaginacao1Layout = new javax.swing.GroupLayout(
				pnlPaginacao1);
		pnlPaginacao1.setLayout(pnlPaginacao1Layout);
		pnlPaginacao1Layout
				.setHorizontalGroup(pnlPaginacao1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlPaginacao1Layout
										.createSequentialGroup()
										.addGroup(
												pnlPaginacao1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																pnlPaginacao1Layout
																		.createSequentialGroup()
																		.addGap(229,
																				229,
																				229)
																		.addComponent(
																				btnPri1)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				btnAnt1)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				btnPrx1)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				btnUlt1)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																				84,
																				Short.MAX_VALUE)
																		.addComponent(
																				btnIrPara1)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				txtPagina1,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				32,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(
																pnlPaginacao1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				lblPaginacao1,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				92,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		pnlPaginacao1Layout.setVerticalGroup(pnlPaginacao1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						pnlPaginacao1Layout
								.createParallelGroup(
										javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(lblPaginacao1)
								.addComponent(
										txtPagina1,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(btnIrPara1).addComponent(btnUlt1)
								.addComponent(btnPrx1).addComponent(btnAnt1)
								.addComponent(btnPri1)));
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 828, Short.MAX_VALUE)
					.addComponent(pnlPaginacao1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnFechar))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(pnlPaginacao1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnFechar)
				.addGap(11, 11, 11))
		);
		pack();
	}

	private void btnPri1ActionPerformed(java.awt.event.ActionEvent evt) {
		paginaAtual = 1;
		carregaTabObjetosPostais(paginaAtual);
	}

	/**
	 * Previous stops at page 1, so pressing it on the first page just reloads page 1.
	 */
	private void btnAnt1ActionPerformed(java.awt.event.ActionEvent evt) {
		if (paginaAtual > 1)
			paginaAtual--;
		carregaTabObjetosPostais(paginaAtual);
	}

	private void btnPrx1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Next stops at qtdPaginas, so pressing it on the last page just reloads that page.
		if (paginaAtual < qtdPaginas)
			paginaAtual++;
		carregaTabObjetosPostais(paginaAtual);
	}

	private void btnUlt1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Jumps to the page count that the last load computed.
		paginaAtual = qtdPaginas;
		carregaTabObjetosPostais(paginaAtual);
	}

	private void btnIrPara1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Only an integer from 1 to qtdPaginas is accepted; any other input leaves the page and
		// the typed text unchanged.
		if (Formatar.isInteger(txtPagina1.getText())) {
			if (Integer.parseInt(txtPagina1.getText()) <= qtdPaginas
					&& Integer.parseInt(txtPagina1.getText()) >= 1) {
				paginaAtual = Integer.parseInt(txtPagina1.getText());
				carregaTabObjetosPostais(paginaAtual);
			}
		}
	}

	private JButton btnAnt1;
	private JButton btnFechar;
	private JButton btnIrPara1;
	private JButton btnPri1;
	private JButton btnPrx1;
	private JButton btnUlt1;
	private JScrollPane jScrollPane1;
	private JLabel lblPaginacao1;
	private JPanel pnlPaginacao1;
	private JTable tabObjetosPostais;
	private JTextField txtPagina1;
	
	@Action
	public void fechar() {
		// Hides the dialog without disposing it.
		this.setVisible(false);
		
	}
}
