/*
 * A modal dialog that picks, shows, keeps or deletes one logo image held as raw bytes. In ALTERAR
 * mode it loads the given logo's bytes and shows them scaled to 420x280. In any other mode it
 * starts empty. The search button reads a chosen file into imagemBytes and previews it, and the
 * buttons hide the dialog and set modoRetorno. The caller then reads modoRetorno together with
 * getLogomarca: OK with bytes means save, CANCELAR with the backup means nothing changed, and
 * CANCELAR with an empty array means delete.
 */
package br.com.cyralin.bsb.sigep.pessoa;

import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.FiltroArquivos;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.VisualizarMiniatura;
import br.com.cyralin.bsb.sigep.util.logos;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class Logomarca extends javax.swing.JDialog
{

    private Icon ico = new ImageIcon();
    /**
     * Read by the caller after the dialog hides. It defaults to CANCELAR, so closing the window
     * with its frame button counts as cancelling.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    private ParametrosApi.ModoEdicao modoEdicao = null;
    private LogosPessoa logosPessoaEdicao = null;
    /**
     * Null means no image yet, and an empty array means the user deleted the image. Salva rejects
     * both.
     */
    public byte[] imagemBytes = null;
    /**
     * Snapshot of imagemBytes right after loading, which Cancela puts back so a picked but unsaved
     * file is discarded.
     */
    public byte[] imagemBytesBackup;
    /**
     * Target size for both the scaled preview and the label bounds, so image and label stay the
     * same size.
     */
    private static int largura = 420;
    private static int comprimento = 280;

    /** Creates new form Form */
    public Logomarca(java.awt.Frame parent, boolean modal, LogosPessoa logosPessoa, ParametrosApi.ModoEdicao modo)
    {
        super(parent, modal);
        initComponents();
        modoEdicao = modo;
        logosPessoaEdicao = logosPessoa;
        montaDadosTela();
        // Must come after montaDadosTela, otherwise the backup would miss the loaded logo.
        imagemBytesBackup = imagemBytes;
        setLocationRelativeTo(null);
    }

    private void montaDadosTela()
    {
        // Outside ALTERAR this stays null, so Salva refuses until a file is picked.
        imagemBytes = null;
        if(modoEdicao == ParametrosApi.ModoEdicao.ALTERAR)
        {
            ico = logos.convertByteToImage(logosPessoaEdicao.getLogomarca(),largura,comprimento);
            imagemBytes = new byte[logosPessoaEdicao.getLogomarca().length];
            imagemBytes = logosPessoaEdicao.getLogomarca();
            lblLogomarca.setIcon(ico);
            lblLogomarca.setBounds(0,0,largura,comprimento);
            lblLogomarca.repaint();
        }
    }

    public byte[] getLogomarca()
    {
        return imagemBytes;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        lblLogomarca = new javax.swing.JLabel();
        btnPesquisa = new javax.swing.JButton();
        btnSalva = new javax.swing.JButton();
        btnCancela = new javax.swing.JButton();
        btnExclui = new javax.swing.JButton();

        // Closing disposes the dialog without touching modoRetorno or imagemBytes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(Logomarca.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        lblLogomarca.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        btnPesquisa.setText(resourceMap.getString("btnPesquisa.text")); // NOI18N
        btnPesquisa.setName("btnPesquisa"); // NOI18N
        btnPesquisa.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPesquisaActionPerformed(evt);
            }
        });

        btnSalva.setText(resourceMap.getString("btnSalva.text")); // NOI18N
        btnSalva.setName("btnSalva"); // NOI18N
        btnSalva.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSalvaActionPerformed(evt);
            }
        });

        btnCancela.setText(resourceMap.getString("btnCancela.text")); // NOI18N
        btnCancela.setName("btnCancela"); // NOI18N
        btnCancela.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelaActionPerformed(evt);
            }
        });

        btnExclui.setText(resourceMap.getString("btnExclui.text")); // NOI18N
        btnExclui.setName("btnExclui"); // NOI18N
        btnExclui.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnExcluiActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisa)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 110, Short.MAX_VALUE)
                        .addComponent(btnSalva)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnExclui)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancela))
                    .addComponent(lblLogomarca, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Gives the three linked buttons equal width; btnCancela is not linked.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnExclui, btnPesquisa, btnSalva});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblLogomarca, GroupLayout.PREFERRED_SIZE, 282, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSalva)
                    .addComponent(btnCancela)
                    .addComponent(btnPesquisa)
                    .addComponent(btnExclui))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>

    private void btnPesquisaActionPerformed(java.awt.event.ActionEvent evt)
    {
        byte[] bytes = null;
        // Outside Windows a JFileChooser is used; on Windows the native FileDialog
        if(!System.getProperties().getProperty("os.name").substring(0, 3).toLowerCase().equals("win") && !System.getProperties().getProperty("file.separator").equals("\\") && !System.getProperties().getProperty("path.separator").equals(";"))
        {
            // Prepares the chooser's labels before it is created.
            JFileChooserSigep.traduzirJFileChooser();
            //Create a file chooser 
            final JFileChooser chooser = new JFileChooser();
            //Create a preview panel to show the image.
            VisualizarMiniatura preview = new VisualizarMiniatura();
            // The preview is registered as a property listener so it can follow the selected file
            // and show a thumbnail beside the list.
            chooser.setAccessory(preview);
            chooser.addPropertyChangeListener(preview);

            FiltroArquivos filter = new FiltroArquivos();
            filter.addExtension("jpg");
            filter.addExtension("gif");
            filter.setDescription("JPG & GIF Images");
            // Without the "all files" filter, only the jpg/gif filter is offered. The FileDialog
            // path also suggests png.
            chooser.setAcceptAllFileFilterUsed(false);

            chooser.setDialogTitle("Abrir");
            chooser.setFileFilter(filter);
            // A null parent means the chooser is not placed relative to this dialog.
            int returnVal = chooser.showOpenDialog(null);
            if(returnVal == JFileChooser.APPROVE_OPTION)
            {
                File file = new File(chooser.getSelectedFile().getAbsolutePath());
                FileInputStream fis = null;
                try{
                    fis = new FileInputStream(file);
                }catch (FileNotFoundException ex){
                    MudaCorJptionPane.mudaCor("erro","Houve um erro ao se obter o arquivo selecionado. Motivo: " + ex.getMessage(), "Seleciona Imagem");
                    return;
                }

                try{
                    // The buffer is sized to the whole file length, cast to int, and filled with a
                    // single read call.
                    bytes = new byte[(int) file.length()];
                    fis.read(bytes);
                }catch (IOException ex){
                    MudaCorJptionPane.mudaCor("erro","Houve um erro de leitura de bytes do arquivo selecionado. Motivo: " + ex.getMessage(), "Seleciona Imagem");
                    return;
                }finally{
                    try{
                        fis.close();
                    }catch (IOException ex){
                    }
                }
            }
            else
                return;
        }
        else
        {
            FileDialog fileDialog = new FileDialog(this, "Abrir", FileDialog.LOAD);
            fileDialog.setFile("*.jpg; *.gif; *.png");
            fileDialog.setLocationRelativeTo(null);
            fileDialog.setVisible(true);
            // FileDialog returns a null file name when the user cancels, so nothing changes.
            if(fileDialog.getFile() == null)
                return;
            File file = new File(fileDialog.getDirectory(), fileDialog.getFile());

            FileInputStream fis = null;
            try{
                fis = new FileInputStream(file);
            }catch (FileNotFoundException ex){
                MudaCorJptionPane.mudaCor("erro","Houve um erro ao se obter o arquivo selecionado. Motivo: " + ex.getMessage(), "Seleciona Imagem");
                return;
            }

            try{
                bytes = new byte[(int) file.length()];
                fis.read(bytes);
            }catch (IOException ex){
                MudaCorJptionPane.mudaCor("erro","Houve um erro de leitura de bytes do arquivo selecionado. Motivo: " + ex.getMessage(), "Seleciona Imagem");
                return;
            }finally{
                try{
                    fis.close();
                }catch (IOException ex){
                }
            }
            
        }
        
        // Reached only after a file was read in either branch, since every error and cancel path
        // returned earlier. The new bytes replace the image shown, but the backup stays as it was.
        imagemBytes = bytes;
        ico = logos.convertByteToImage(imagemBytes,largura,comprimento);
        lblLogomarca.setIcon(ico);
        lblLogomarca.setBounds(0,0,largura,comprimento);
        lblLogomarca.repaint();
    }

    private void btnCancelaActionPerformed(java.awt.event.ActionEvent evt)
    {
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        // Restores the bytes from when the dialog opened, undoing any file picked in this session.
        imagemBytes = imagemBytesBackup;
        setVisible(false);
    }

    private void btnSalvaActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Only a non-empty image counts as a result. Otherwise the dialog stays open with an
        // error.
        if(imagemBytes != null && imagemBytes.length != 0)
        {
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            setVisible(false);
        }
        else
            MudaCorJptionPane.mudaCor("erro","Para salvar é necessario que seja selecionada uma imagem!", "Salvar Imagem");
    }

    private void btnExcluiActionPerformed(java.awt.event.ActionEvent evt)
    {
        if(imagemBytes != null && imagemBytes.length > 0)
        {
            int resposta = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir a imagem atual?", "Exclusão de Imagem");
            // Only an answer of 0 deletes. Any other answer leaves the image and the dialog as
            // they are.
            if(resposta == 0)
            {
                // Deletion returns CANCELAR with an empty array. The caller tells deletion from a
                // plain cancel by that empty array, not by modoRetorno.
                modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
                imagemBytes = new byte[0];
                setVisible(false);
            }
        }
        else
            MudaCorJptionPane.mudaCor("erro","Não existe uma imagem para ser excluida na tela!", "Exclusão de Imagem");
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnCancela;
    private javax.swing.JButton btnExclui;
    private javax.swing.JButton btnPesquisa;
    private javax.swing.JButton btnSalva;
    private javax.swing.JLabel lblLogomarca;
    // End of variables declaration
}
