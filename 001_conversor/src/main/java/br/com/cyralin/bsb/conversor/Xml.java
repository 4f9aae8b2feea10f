/*
 * Writes converted records as an XML document and cannot read one. abrirArquivoEscrita builds an
 * empty DOM document and a root element, reads the tag names from configuration and opens the
 * writer. Each gravarRegistro call then adds one record element under the root. fecharEscrita
 * attaches the root to the document, serializes it as indented UTF-8 to the writer and closes the
 * writer. The whole tree stays in memory until fecharEscrita, so the calls must come in that
 * order, and nothing reaches the file before the close.
 */
package br.com.cyralin.bsb.conversor;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Xml extends Arquivo{
    
    /**
     * Opened in abrirArquivoEscrita and closed only in fecharEscrita.
     */
    FileWriter arq = null;
    DocumentBuilderFactory dbf = null;
    DocumentBuilder docBuilder = null;
    Document doc = null;
    /**
     * Holds every record element, but it joins the document only in fecharEscrita.
     */
    Element rootTag = null;
    Element registroTag = null;
    String nomeRegistroTag = null;
    Integer posMaiorCampo = null;


    public Xml(Properties pop){
        this.prop = pop;
    }

    @Override
    public void abrirArquivoLeitura(String arquivo){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] obterRegistro() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void abrirArquivoEscrita(String arquivo){
        try{            
            dbf = DocumentBuilderFactory.newInstance();
            docBuilder = dbf.newDocumentBuilder();            
            doc = docBuilder.newDocument();            
            // When a property is missing, the fixed names "roottag" and "registro" are used
            // instead.
            String nomeRootTag = obterValorConf("xml.saida.roottag");
            nomeRegistroTag = obterValorConf("xml.saida.record");
            if(nomeRootTag == null){
                rootTag = doc.createElement("roottag");                
            }else{
                 rootTag = doc.createElement(nomeRootTag);                
                    }
            if(nomeRegistroTag == null){
                nomeRegistroTag =  "registro" ;
            }
            // The writer is opened only after the DOM is ready.
            arq = new FileWriter(arquivo);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Csv.class.getName()).log(Level.SEVERE, null, ex);
            // Every failure is logged and then rethrown as an unchecked IllegalStateException, so
            // callers need no throws clause.
            throw new IllegalStateException(ex);
        }catch(IOException io){
            Logger.getLogger(Csv.class.getName()).log(Level.SEVERE, null, io);
            throw new IllegalStateException(io);
        }catch (Exception e){
            Logger.getLogger(Csv.class.getName()).log(Level.SEVERE, null, e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean gravarRegistro(String[] registro) throws Exception{
        // Counts only the non-null entries, and that count is what the highest configured field
        // position is compared against.
        int registrosOk = 0;
        for(int i = 0; i < registro.length; i++){
            if(registro[i] != null){
                registrosOk++;
            }
        }

        // Pega a posicao do maior campo, em relacao ao registro, e o compara com o
        // total de registro presente no arquivo de origem. Se a posicao do campo
        // do registro for maior, gera exception e nao grava o registro.
        if(this.getPosMaiorCampo("xml.saida.campos") > registrosOk){
            throw new Exception("Erro: tentativa de gravar mais campos do que existem na linha do arquivo de origem.");
        }

        String linha = "";
        // The configured positions are 1-based and must parse as integers, or parseInt throws. For
        // example, if the list yields {"1","3"}, the record gets <Campo1> with registro[0] and
        // <Campo3> with registro[2].
        String[] camposParaEscrever = obterCamposConf("xml.saida.campos");
        registroTag = doc.createElement(nomeRegistroTag);
        for (int i = 0; i < camposParaEscrever.length; i++){
            int posCampo =  (Integer.parseInt(camposParaEscrever[i]));
            Element campoTag =  doc.createElement("Campo"+posCampo);
            // CDATA keeps characters such as < and & in the value without escaping. The value is
            // trimmed of surrounding whitespace first.
            CDATASection temp = doc.createCDATASection(registro[posCampo - 1].trim()) ;
            campoTag.appendChild(temp);
            registroTag.appendChild(campoTag);
        }

        // The record is complete only once it is appended, so a field that fails above leaves no
        // partial element in the tree.
        rootTag.appendChild(registroTag);

        boolean retorno = true;
       
        // A record that reaches this point always returns true; problems surface as exceptions
        // instead.
        return retorno;

    }

    @Override
    public void fecharEscrita(){
          try {
              // The root is attached here rather than at open, because a DOM document accepts only
              // one document element.
              doc.appendChild(rootTag);
              // The arguments are the output method, the declared encoding and indenting turned
              // on.
              XMLSerializer serializer = new XMLSerializer(arq, new OutputFormat("xml", "utf-8", true));
              serializer.serialize(doc);
              arq.close();
          } catch (IOException ex) {
              Logger.getLogger(Xml.class.getName()).log(Level.SEVERE, null, ex);
              throw new IllegalStateException(ex);
              }
    }
    
}
