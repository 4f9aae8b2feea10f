/*
 * Builds a semicolon-separated spreadsheet of PLP lists for the user to save. exportaListas walks
 * each Plp, its postal objects and their labels, writing one tab-separated row per label from the
 * stored sender, recipient and package data. It then appends the charged value read from the PLP's
 * stored return XML, which criaObjetosXML parses with an XStream configured in getStream. Tabs
 * become semicolons only at save time, after a Swing file chooser. The outcome of the last export
 * is kept in modoRetorno and read through getModoRetorno.
 */
package br.com.cyralin.bsb.sigep.plp.exportacao;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.xml.model.CorreiosLog;
import br.com.cyralin.bsb.sigep.plp.xml.model.DimensaoObjeto;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.FiltroArquivos;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class ExportacaoPLP {

    /**
     * Result of the most recent exportaListas call. It starts as CANCELAR, becomes OK only after
     * the file is written, and is left as it was when the user closes the chooser without
     * approving.
     */
    private ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;

    /**
     * The list, each Plp's object collection and each object's label and additional-service
     * collections are iterated directly, so none of them may be null. The wait dialog is shown
     * before any work and closed at the end.
     */
    public void exportaListas(List<Plp> plps) {

        DialogoAguarde da = new DialogoAguarde("Exportando as Listas, aguarde...");

        da.sopro();

        // Rows are built with tabs as separators; the tabs are turned into semicolons only when
        // the file is written.
        StringBuilder sb = new StringBuilder();

        // The first two header names end with a tab and a space, so the saved header keeps a
        // single space after their semicolons.
        sb.append("numeroPLP\t ");
        sb.append("dataCriacao\t ");
        sb.append("contrato\t");
        sb.append("cartaoPostagem\t");
        sb.append("remetente\t");
        sb.append("endereco\t");
        sb.append("email\t");
        sb.append("codigoServico\t");
        sb.append("descricaoServico\t");

        sb.append("codigoObjeto\t");
        sb.append("observacoes\t");
        sb.append("peso\t");
        sb.append("altura\t");
        sb.append("largura\t");
        sb.append("comprimento\t");


        sb.append("destinatario\t");
        sb.append("endereco\t");
        sb.append("numero\t");
        sb.append("complemento\t");
        sb.append("bairro\t");
        sb.append("cidade\t");
        sb.append("uf\t");
        sb.append("cep\t");
        sb.append("email\t");
        sb.append("servicosAdicionais\t");
        sb.append("valorCobrado\n");
 
        
        for (Plp plp : plps) {

            Collection<ObjetoPostal> objetosPostais = plp.getObjetosPostais();

            for (ObjetoPostal o : objetosPostais) {

                Collection<Etiqueta> etiquetas = o.getEtiquetas();

                for (Etiqueta e : etiquetas) {

                    // One row per label: PLP fields repeat on every row of the same PLP, and
                    // object fields repeat for every label of the same object.
                    sb.append(plp.getIdPlpMaster() + "\t" + plp.getDataCriacaoDDMMYYYY() + "\t" + plp.getNumeroContrato() + "\t" + plp.getCartaoPostagem() + "\t" + plp.getNomeRem() + "\t" + plp.getEnderecoPessoaRemetente() + "\t" + plp.getEmailRem() + "\t" + plp.getCodigoSrv() + "\t" + plp.getServico() + "\t" + e.getNumero() + "\t" + o.getDescricaoEmbalagem() + "\t" + o.getPeso() + "\t" + o.getDimensaoAltura() + "\t" + o.getDimensaoLargura() + "\t" + o.getDimensaoComprimento() + "\t" + o.getNomeDest() + "\t" + o.getLogradouroDest() + "\t" + o.getNumeroDest() + "\t" + o.getComplementoDest() + "\t" + o.getBairroDest() + "\t" + o.getCidadeDest() + "\t" + o.getUfDest() + "\t" + o.getCepDest() + "\t" + o.getEmailDest() + "\t");

                    Collection<ServicoAdicional> servicosAdicionais = o.getServicosAdicionais();
                    
                    // Additional-service codes are trimmed and each is followed by "/", skipping
                    // "RR". For example, codes "AR" and "VD" give "AR/VD/", and the invoice number
                    // is written directly after the last "/".
                    for (ServicoAdicional s : servicosAdicionais) {
                        if (!s.getSigla().trim().equals("RR")) {
                            sb.append(s.getSigla().trim() + "/");
                        }
                    }

                    sb.append(o.getNotaFiscal());
                    sb.append("\t");
                }

                            // The charged value comes from the stored return XML. It is looked up
                            // once per postal object, after all of that object's label rows.
                            XmlPlp arquivoXML = plp.getArquivoXml();

                            if (arquivoXML != null) {

                                // A PLP with an XML record but no return content gets the marker
                                // text in place of the value and ends the line. A PLP with no XML
                                // record gets neither text nor a line break.
                                if (arquivoXML.getXml_retorno() != null) {

                                    char[] xmlChar = new char[arquivoXML.getXml_retorno().length];

                                    xmlChar = arquivoXML.getXml_retorno();

                                    String xml = new String(xmlChar);

                                    try {

                                        // The XML is parsed again for every postal object. Any
                                        // exception is logged, and the row then gets no value and
                                        // no line break.
                                        CorreiosLog correiosLog = criaObjetosXML(xml);

                                        for(br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal obj : correiosLog.getObjetos_postais()){
                                            // Only the object's first label is compared, against
                                            // the XML label number after trimming. The first match
                                            // writes the value and ends the line; when nothing
                                            // matches, no line break is written.
                                            if(((Etiqueta)o.getEtiquetas().iterator().next()).getNumero().equals(obj.getNumero_etiqueta().trim())){
                                                sb.append("R$");
                                                // A value with a point is split on it: "12.5" gives
                                                // "12" and "5", and the fraction goes through
                                                // Formatar.preencheDireita with "0" and 2 before
                                                // being written after a comma. A value without a
                                                // point, such as "30", becomes "R$30,00".
                                                if(obj.getValor_cobrado().contains(".")){                                

                                                String[] valor = obj.getValor_cobrado().split("\\.");

                                                sb.append(valor[0]);
                                                sb.append(",");
                                                sb.append(Formatar.preencheDireita(valor[1], "0", 2));
                                                }else{
                                                    sb.append(obj.getValor_cobrado());
                                                    sb.append(",00");
                                                }
                                                sb.append("\n");
                                                break;
                                            }
                                        }

                                    } catch (Exception ex) {
                                        Logger.getLogger(ExportacaoPLP.class.getName()).log(Level.SEVERE, null, ex);
                                    }

                                } else {
                                    sb.append("PLP NÃO ATUALIZADA");
                                    sb.append("\n");
                                }                            
                            }

               

            }
            

        }

        try {
            FiltroArquivos filtro = new FiltroArquivos();
            filtro.addExtension("csv");
            filtro.setDescription("Arquivo CSV");
            JFileChooserSigep.traduzirJFileChooser();
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Exportar Listas");
            fileChooser.setFileFilter(filtro);
            // A null parent centres the dialog on the screen; only APPROVE_OPTION leads to a file
            // being written.
            int retorno = fileChooser.showDialog(null, "Salvar");
            if (retorno == JFileChooser.APPROVE_OPTION) {
                String diretorio = fileChooser.getSelectedFile().getPath();
                // ".csv" is appended to whatever path was chosen, even when the name already ends
                // with it.
                diretorio += ".csv";
                FileWriter f = new FileWriter(diretorio);
                // Every tab becomes ";", and then each non-overlapping pair of spaces is removed.
                // Three spaces therefore become one.
                String exp = sb.toString().replace("\t", ";");
                f.append(exp.replace("  ", ""));
                f.flush();
                f.close();
                // Set only after the writer has been flushed and closed without an IOException.
                modoRetorno = ParametrosApi.ModoRetorno.OK;
            }
        } catch (IOException ex) {
            // On a write error the dialog is closed here and again after the catch. The mode
            // returns to CANCELAR, and the exception is logged rather than rethrown.
            da.close();
            modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
            Logger.getLogger(ExportacaoPLP.class.getName()).log(Level.SEVERE, null, ex);
        }
        da.close();
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }
    
    
    /**
     * Every occurrence of the two element names, opening and closing tags alike, is renamed to
     * "string", which is XStream's default alias for java.lang.String, so those elements are read
     * as String values. Parse errors propagate to the caller.
     */
    public CorreiosLog criaObjetosXML(String xml) throws Exception {

        CorreiosLog correiosLog = null;

        XStream xStream = getStream();

        xml = xml.replaceAll("codigo_servico_adicional", "string");
        xml = xml.replaceAll("data_captacao", "string");

        correiosLog = (CorreiosLog) xStream.fromXML(xml);

        return correiosLog;

    }
    
    /**
     * A new XStream is built for each parse, using the DOM driver, which loads the whole document
     * into memory.
     */
    private XStream getStream() {

        XStream stream = new XStream(new DomDriver());

        // After the default security setup, only types in the model package are permitted, so XML
        // naming any other class fails during fromXML.
        XStream.setupDefaultSecurity(stream);
        stream.allowTypesByWildcard(new String[]{"br.com.cyralin.bsb.sigep.plp.xml.model.*"});

        // Aliases map the lower-case XML element names to the model classes. The field alias lets
        // the dimensao_objeto element fill the dimensaoObjeto field.
        stream.alias("correioslog", CorreiosLog.class);
        stream.alias("objeto_postal", br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal.class);
        stream.alias("servico_adicional", br.com.cyralin.bsb.sigep.plp.xml.model.ServicoAdicional.class);
        stream.alias("dimensao_objeto", DimensaoObjeto.class);
        stream.aliasField("dimensao_objeto", br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal.class, "dimensaoObjeto");

        // Implicit collections let repeated child elements fill these list fields directly, with
        // no wrapper element around them.
        stream.addImplicitCollection(CorreiosLog.class, "objetos_postais");
        stream.addImplicitCollection(br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal.class, "servicos_adicionais");
        stream.addImplicitCollection(br.com.cyralin.bsb.sigep.plp.xml.model.ServicoAdicional.class, "codigos_servicos_adicionais");

        return stream;
    }
}
