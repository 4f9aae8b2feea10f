/*
 * Builds a modal, non-resizable about dialog for the SIGEP client, with a fixed Portuguese
 * description of the system in one read-only text pane and a runtime report in a second one. The
 * constructor first calls initComponents, which creates the widgets, takes titles, fonts, colors,
 * icon and the close action from the Swing Application Framework resource and action maps for
 * SigepAboutBox, and lays them out with a GroupLayout. Only afterwards does it fill the text
 * panes. The close button is bound to closeAboutBox through the action map, so clicking it
 * disposes the dialog.
 */
package br.com.cyralin.bsb.sigep.telaInicial.janela;

import br.com.cyralin.bsb.sigep.util.VerificaVersaoSigep;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Action;

public class SigepAboutBox extends JDialog {
	
	/**
	 * initComponents must run first, because closeButton and both text panes are only assigned
	 * there; calling setText or setDefaultButton before it would throw a NullPointerException.
	 */
	public SigepAboutBox(Frame parent) {
		super(parent);
		initComponents();
		// Unlike the other texts, the description is a fixed string with embedded line breaks and
		// not a resource map entry.
		sigepTextPane
				.setText("O SIGEP é um sistema que permite a preparação dos objetos para postagem nos\n"
						+ "Correios. Através do SIGEP, os clientes podem gerar os documentos de postagem,\n"
						+ "etiquetas e rótulos padronizados. Além disso, o SIGEP permite o gerenciamento\n"
						+ "das postagens, através de recursos de banco de dados, assim como o rastreamento\n"
						+ "dos objetos postados. ");
		VerificaVersaoSigep vs = new VerificaVersaoSigep();
		// Nine getter results are joined one per line, in the order of the calls; a getter
		// returning null shows as the text null because of string concatenation.
		descricaoTextPane.setText(vs.getVersaoSigepCliente() + "\n"
				+ vs.getVersaoBanco() + "\n" + vs.getUsuarioLogadoSigep() + "\n"
				+ vs.getLocalCorrente() + "\n" + vs.getSistemaOperacional() + "\n"
				+ vs.getUsuarioLogadoSO() + "\n" + vs.getPastaUsuario() + "\n"
				+ vs.getVersaoJava() + "\n" + vs.getIp());

		// Makes Enter trigger the close button's action while the dialog has focus.
		getRootPane().setDefaultButton(closeButton);
	}

	/**
	 * The framework exposes this method in the action map under its own name, so the key looked up
	 * for closeButton in initComponents must stay equal to the method name.
	 */
	@Action
	public void closeAboutBox() {
		// Closing a modal dialog this way lets a caller blocked in setVisible(true) continue.
		dispose();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// These four labels are locals, so nothing can change them after construction.
		JLabel appTitleLabel = new JLabel();
		JLabel appVendorLabel = new JLabel();
		JLabel appHomepageLabel = new JLabel();
		JLabel imageLabel = new JLabel();
		closeButton = new JButton();
		sigepLabel = new JLabel();
		jScrollPane2 = new JScrollPane();
		sigepTextPane = new JTextPane();
		jScrollPane1 = new JScrollPane();
		descricaoTextPane = new JTextPane();

		// Makes the window's close control release the dialog just like closeAboutBox.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Keys such as title are resolved against the resources for SigepAboutBox within the
		// SigepApp application context.
		org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application
				.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)
				.getContext().getResourceMap(SigepAboutBox.class);
		setTitle(resourceMap.getString("title")); // NOI18N
		// While shown, input to the parent frame is blocked until the dialog is disposed.
		setModal(true);
		setName("aboutBox"); // NOI18N
		setResizable(false);

		// ORs BOLD into the current style and adds 4 to the size, so a 12 point plain font becomes
		// 16 point bold.
		appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | Font.BOLD,
				appTitleLabel.getFont().getSize() + 4));
		// Looks the resource map up again with the same arguments as resourceMap rather than
		// reusing the variable.
		appTitleLabel
				.setText(org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)
						.getContext().getResourceMap(SigepAboutBox.class).getString("Application.title")); // NOI18N
		appTitleLabel.setName("appTitleLabel"); // NOI18N

		appVendorLabel.setText(org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)
				.getContext().getResourceMap(SigepAboutBox.class).getString("Application.vendor")); // NOI18N
		appVendorLabel.setName("appVendorLabel"); // NOI18N

		appHomepageLabel.setText(org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)
				.getContext().getResourceMap(SigepAboutBox.class).getString("Application.homepage")); // NOI18N
		appHomepageLabel.setName("appHomepageLabel"); // NOI18N

		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setIcon(resourceMap.getIcon("imageLabel.icon")); // NOI18N
		imageLabel.setName("imageLabel"); // NOI18N

		// The map is built for this instance, so the closeAboutBox action disposes this dialog and
		// not another one.
		ActionMap actionMap = org.jdesktop.application.Application
				.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class)
				.getContext().getActionMap(SigepAboutBox.class, this);
		closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
		// Runs after setAction, so this text replaces the name the action gave the button.
		closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
		closeButton.setAlignmentY(0.0F);
		closeButton.setName("closeButton"); // NOI18N

		sigepLabel.setFont(resourceMap.getFont("sigepLabel.font")); // NOI18N
		sigepLabel.setText(resourceMap.getString("sigepLabel.text")); // NOI18N
		sigepLabel.setName("sigepLabel"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		sigepTextPane.setBackground(resourceMap
				.getColor("sigepTextPane.background")); // NOI18N
		// The description can be read and selected but not edited.
		sigepTextPane.setEditable(false);
		sigepTextPane.setFont(resourceMap.getFont("sigepTextPane.font")); // NOI18N
		sigepTextPane.setForeground(resourceMap
				.getColor("sigepTextPane.foreground")); // NOI18N
		sigepTextPane.setName("sigepTextPane"); // NOI18N
		jScrollPane2.setViewportView(sigepTextPane);

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		descricaoTextPane.setBackground(resourceMap
				.getColor("descricaoTextPane.background")); // NOI18N
		// The runtime report is read-only as well.
		descricaoTextPane.setEditable(false);
		descricaoTextPane.setFont(resourceMap.getFont("descricaoTextPane.font")); // NOI18N
		descricaoTextPane.setForeground(resourceMap
				.getColor("descricaoTextPane.foreground")); // NOI18N
		descricaoTextPane.setName("descricaoTextPane"); // NOI18N
		jScrollPane1.setViewportView(descricaoTextPane);

		// Horizontally, the image spans the full width, both scroll panes stretch between
		// container gaps from a preferred 663 pixels, and fixed gaps of 545, 169 and 172 pixels
		// place the title, the vendor labels and sigepLabel.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addComponent(imageLabel, GroupLayout.Alignment.TRAILING,
						GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(545,
																		545, 545)
																.addComponent(
																		appTitleLabel))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		closeButton)
																.addGap(169,
																		169, 169)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						appVendorLabel)
																				.addComponent(
																						appHomepageLabel))))
								.addContainerGap())
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane2,
										GroupLayout.DEFAULT_SIZE, 663,
										Short.MAX_VALUE).addContainerGap())
				.addGroup(
						layout.createSequentialGroup()
								.addGap(172, 172, 172)
								.addComponent(sigepLabel)
								.addContainerGap(173, Short.MAX_VALUE))
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane1,
										GroupLayout.DEFAULT_SIZE, 663,
										Short.MAX_VALUE).addContainerGap()));
		// Vertically, the image is followed by a 22 pixel gap, then the title and sigepLabel
		// aligned at their bottoms, a 15 pixel gap, the description pane fixed at 115 pixels and
		// the report pane fixed at 195. The vendor and homepage labels are stacked beside the
		// close button, bottom-aligned.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(imageLabel)
								.addGap(22, 22, 22)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addComponent(appTitleLabel)
												.addComponent(sigepLabel))
								.addGap(15, 15, 15)
								.addComponent(jScrollPane2,
										GroupLayout.PREFERRED_SIZE, 115,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 195,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		appVendorLabel)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		appHomepageLabel))
												.addComponent(closeButton))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

		// Sizes the dialog to the layout's preferred sizes; since it is not resizable, this is the
		// size the user gets.
		pack();
	}

	// Variables declaration
	private JButton closeButton;
	/**
	 * Assigned in initComponents and read by the constructor to fill in the report.
	 */
	private JTextPane descricaoTextPane;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JLabel sigepLabel;
	private JTextPane sigepTextPane;
	// End of variables declaration

}
