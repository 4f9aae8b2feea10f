/*
 * Reads an update descriptor XML file into an Atualizacao model with XStream, whose root element
 * atualizacao holds repeated arquivo elements gathered into its arquivos list without a wrapper
 * element. Deserialization is limited to an allow-list of types: null, primitives, strings,
 * collections and the model and enum packages. The reader is closed whether or not parsing
 * succeeds, and a missing file surfaces as FileNotFoundException.
 */
package br.com.cyralin.bsb.sigep.atualizador.util;

import br.com.cyralin.bsb.sigep.atualizador.xml.model.Arquivo;
import br.com.cyralin.bsb.sigep.atualizador.xml.model.Atualizacao;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XMLUtils {

    public Atualizacao lerXml(String pathArquivo) throws FileNotFoundException {
        // Lendo o arquivo
        FileReader reader = new FileReader(pathArquivo);

        // Declarando o objeto XStream
        XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));

        // Tipos aceitos na leitura do arquivo
        xStream.addPermission(NoTypePermission.NONE);
        // NONE first clears every permission, so only the types added after it can be created from
        // the XML.
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        // Any Collection type is allowed so the implicit arquivos list can be rebuilt.
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypes(new Class[]{String.class});
        // The double star also admits classes in subpackages of these packages.
        xStream.allowTypesByWildcard(new String[]{
            "br.com.cyralin.bsb.sigep.atualizador.xml.model.**",
            "br.com.cyralin.bsb.sigep.atualizador.enums.**"
        });

        // Processamento na classe de modelo Atualizacao
        xStream.alias("atualizacao", Atualizacao.class);
        xStream.alias("arquivo", Arquivo.class);

        // Processando a tag <arquivo>
        xStream.addImplicitCollection(Atualizacao.class, "arquivos");
        Atualizacao atualizacao;
        try {
            atualizacao = (Atualizacao) xStream.fromXML(reader);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // A failed close is only logged; the parsed result is still returned.
                Logger.getLogger(ArquivoUtils.class.getName()).log(Level.WARNING, null, e);
            }
        }

        Logger.getLogger(ArquivoUtils.class.getName()).log(Level.INFO, "Arquivo {0} interpretado com sucesso.", pathArquivo);

        return atualizacao;
    }
}
