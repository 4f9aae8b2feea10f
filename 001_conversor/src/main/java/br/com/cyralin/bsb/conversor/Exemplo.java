/*
 * Builds a small DOM document in memory, with an envelope root holding one registro element that
 * has two Campo children, then writes it to arqdestino.xml in the working directory.
 */
package br.com.cyralin.bsb.conversor;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Exemplo {

    public static void main(String[] args) throws Exception {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        // root element
        Element rootTag = doc.createElement("envelope");

        // registro element
        Element registroTag = doc.createElement("registro");
        Element campoTag = doc.createElement("Campo");
        campoTag.setTextContent("campo escolhido");
        registroTag.appendChild(campoTag);
        // Reusing the variable is fine: the first Campo is already attached to registro, so only
        // the reference changes.
        campoTag = doc.createElement("Campo");
        campoTag.setTextContent("campo escolhido2");
        registroTag.appendChild(campoTag);

        rootTag.appendChild(registroTag);
        // append root element to document
        doc.appendChild(rootTag);

        FileWriter fw = new FileWriter(new File("arqdestino.xml"));

        // The third argument turns on indentation, so each element goes on its own line.
        OutputFormat format = new OutputFormat("xml", "iso-8859-1", true);
        
        XMLSerializer serializer = new XMLSerializer(fw, format);
        serializer.serialize(doc);
        // Closing flushes the writer, so the serialized text reaches the file.
        fw.close();

    }
}
