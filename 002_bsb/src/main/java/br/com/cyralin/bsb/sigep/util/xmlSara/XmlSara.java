/*
 * Builds the whole XML in memory through linha and elemento, which append tab-indented lines to
 * one StringBuilder, and touches the disk only in escreveRodape. The caller fills the public
 * fields of sigepCabecalho before escreveCabecalho, and fills sigepDetalhe through its setters and
 * servAds before each escreveDetalhe, which then swaps in a fresh SigepDetalhe. The buffer is only
 * ever appended to, so one instance yields one file, and getXml shows what has been written so
 * far.
 */
package br.com.cyralin.bsb.sigep.util.xmlSara;

import br.com.cyralin.bsb.sigep.plp.xml.model.CorreiosLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Escreve o XML de postagem da PLP (correioslog, o leiaute que plp.xml.model lê):
 * escreveCabecalho com os dados de sigepCabecalho, um escreveDetalhe por objeto postal com os
 * dados de sigepDetalhe e escreveRodape, que fecha o XML e grava o arquivo em ISO-8859-1.
 * Os valores saem sem os espaços das pontas; nulo sai como elemento vazio.
 */
public class XmlSara {

    /**
     * Filled directly by the caller and read only by escreveCabecalho, so changes made after that
     * call do not reach the XML.
     */
    public SigepCabecalho sigepCabecalho = new SigepCabecalho();
    /**
     * Replaced by a new, empty object at the end of each escreveDetalhe, so a reference the caller
     * kept goes stale after that call.
     */
    public SigepDetalhe sigepDetalhe = new SigepDetalhe();

    private String arquivo;
    /**
     * Defaults to the platform separator; each linha call reads it, so a change through
     * setQuebraLinha affects only lines appended afterwards.
     */
    private String quebraLinha = System.getProperty("line.separator");
    /**
     * Holds the whole document until escreveRodape writes it; nothing ever clears it.
     */
    private StringBuilder xml = new StringBuilder();

    public XmlSara(String arquivo) {
        this.arquivo = arquivo;
    }

    public void setQuebraLinha(String quebraLinha) {
        this.quebraLinha = quebraLinha;
    }

    /**
     * Everything appended so far, also before escreveRodape, which lets the text be checked
     * without creating a file.
     */
    public String getXml() {
        return xml.toString();
    }

    /**
     * Must come first, since it writes the XML declaration and opens the correioslog root that
     * escreveRodape closes; empty fields of c still produce their elements, just with no text.
     */
    public void escreveCabecalho() {
        SigepCabecalho c = sigepCabecalho;
        // The declared ISO-8859-1 matches the charset escreveRodape uses for the file, so a reader
        // decodes accented names correctly.
        linha(0, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        linha(0, "<correioslog>");
        // Type and version come from CorreiosLog constants rather than from the header fields, so
        // the caller cannot set them.
        elemento(1, "tipo_arquivo", CorreiosLog.TIPO_ARQUIVO);
        elemento(1, "versao_arquivo", CorreiosLog.VERSAO_ARQUIVO);
        linha(1, "<plp>");
        elemento(2, "id_plp", c.idPlp);
        elemento(2, "valor_global", c.valorGlobal);
        elemento(2, "mcu_unidade_postagem", c.mcuUnidadePostagem);
        elemento(2, "nome_unidade_postagem", c.nomeUnidadePostagem);
        elemento(2, "cartao_postagem", c.cartaoPostagem);
        linha(1, "</plp>");
        linha(1, "<remetente>");
        elemento(2, "numero_contrato", c.nrocontrato);
        elemento(2, "numero_diretoria", c.nroDiretoria);
        elemento(2, "codigo_administrativo", c.codAdministrativo);
        elemento(2, "nome_remetente", c.nomeRemetente);
        elemento(2, "logradouro_remetente", c.logradouroRemetente);
        elemento(2, "numero_remetente", c.numeroRemetente);
        elemento(2, "complemento_remetente", c.complementoRemetente);
        elemento(2, "bairro_remetente", c.bairroRemetente);
        elemento(2, "cep_remetente", c.cepRemetente);
        elemento(2, "cidade_remetente", c.cidadeRemetente);
        elemento(2, "uf_remetente", c.ufRemetente);
        elemento(2, "telefone_remetente", c.telefoneRemetente);
        elemento(2, "fax_remetente", c.faxRemetente);
        elemento(2, "email_remetente", c.emailRemetente);
        elemento(2, "celular_remetente", c.celularRemetente);
        linha(1, "</remetente>");
        // forma_pagamento sits directly under correioslog, after remetente, not inside plp.
        elemento(1, "forma_pagamento", c.formaPagamento);
    }

    /**
     * Escreve o objeto postal de sigepDetalhe e o troca por um novo, vazio, para o próximo.
     * Os serviços adicionais (posições não nulas de servAds) vão num único servico_adicional,
     * omitido quando não há nenhum.
     */
    public void escreveDetalhe() {
        // d keeps the current object while every field is read; sigepDetalhe itself is replaced
        // only at the end.
        SigepDetalhe d = sigepDetalhe;
        linha(1, "<objeto_postal>");
        elemento(2, "numero_etiqueta", d.numeroEtiqueta);
        elemento(2, "codigo_objeto_cliente", d.codObjCliente);
        elemento(2, "codigo_servico_postagem", d.codServPost);
        elemento(2, "cubagem", d.cubagem);
        elemento(2, "peso", d.peso);
        elemento(2, "rt1", d.rt1);
        elemento(2, "rt2", d.rt2);
        linha(2, "<destinatario>");
        elemento(3, "nome_destinatario", d.nomeDest);
        elemento(3, "telefone_destinatario", d.telefoneDest);
        elemento(3, "celular_destinatario", d.celularDest);
        elemento(3, "email_destinatario", d.emailDest);
        elemento(3, "logradouro_destinatario", d.logradouroDest);
        elemento(3, "complemento_destinatario", d.complementoDest);
        elemento(3, "numero_end_destinatario", d.numeroEndDest);
        linha(2, "</destinatario>");
        linha(2, "<nacional>");
        elemento(3, "bairro_destinatario", d.bairroDest);
        elemento(3, "cidade_destinatario", d.cidadeDest);
        elemento(3, "uf_destinatario", d.ufDest);
        elemento(3, "cep_destinatario", d.cepDest);
        elemento(3, "codigo_usuario_postal", d.codigoUsuarioPostal);
        elemento(3, "centro_custo_cliente", d.centroCustoCliente);
        elemento(3, "numero_nota_fiscal", d.numeroNotaFiscal);
        elemento(3, "serie_nota_fiscal", d.serieNotaFiscal);
        elemento(3, "valor_nota_fiscal", d.valorNotaFiscal);
        elemento(3, "natureza_nota_fiscal", d.naturezaNotaFiscal);
        elemento(3, "descricao_objeto", d.descricaoObjeto);
        elemento(3, "valor_a_cobrar", d.valorACobrar);
        linha(2, "</nacional>");
        // Trace: servAds of length 3 with code A at 0 and code B at 2, B carrying 150,00, gives
        // one servico_adicional with codigo A, codigo B and then valor_declarado 150,00; if
        // several entries carry a value, the last one in array order wins.
        if (d.servAds != null) {
            boolean aberto = false;
            String valorDeclarado = null;
            for (ServicoAdicional s : d.servAds) {
                if (s != null) {
                    // The wrapper opens at the first non-null entry, so an array holding only
                    // nulls writes no servico_adicional at all.
                    if (!aberto) {
                        linha(2, "<servico_adicional>");
                        aberto = true;
                    }
                    elemento(3, "codigo_servico_adicional", s.codigo);
                    if (s.valorDeclarado != null) {
                        valorDeclarado = s.valorDeclarado;
                    }
                }
            }
            // valor_declarado is written once, after all the codes, even though it is found inside
            // the loop.
            if (valorDeclarado != null) {
                elemento(3, "valor_declarado", valorDeclarado);
            }
            if (aberto) {
                linha(2, "</servico_adicional>");
            }
        }
        linha(2, "<dimensao_objeto>");
        elemento(3, "dimensao_altura", d.dimensaoAltura);
        elemento(3, "dimensao_largura", d.dimensaoLargura);
        elemento(3, "dimensao_comprimento", d.dimensaoComprimento);
        elemento(3, "dimensao_diametro", d.dimensaoDiametro);
        elemento(3, "tipo_objeto", d.tipoObjeto);
        linha(2, "</dimensao_objeto>");
        elemento(2, "data_postagem_sara", d.dataPostagemSara);
        elemento(2, "status_processamento", d.statusProcessamento);
        elemento(2, "numero_comprovante_postagem", d.comprovantePostagem);
        elemento(2, "valor_cobrado", d.valorCobrado);
        linha(1, "</objeto_postal>");
        // Without this reset, the values of one object, servAds included, would carry over into
        // the next one whose setters were not called again.
        sigepDetalhe = new SigepDetalhe();
    }

    /**
     * Fecha o XML e grava tudo no arquivo informado no construtor.
     */
    public void escreveRodape() throws IOException {
        // Appends the closing tag before writing, so the file holds the finished document; this
        // call has to come last.
        linha(0, "</correioslog>");
        // FileOutputStream replaces an existing file, and if it cannot be opened the IOException
        // propagates before anything is written; characters outside ISO-8859-1 are written by
        // OutputStreamWriter as its replacement byte, '?'.
        Writer saida = new OutputStreamWriter(new FileOutputStream(arquivo), "ISO-8859-1");
        try {
            saida.write(xml.toString());
        } finally {
            // Closing in finally releases the file even when write fails; close also flushes the
            // writer's buffer, without which the end of the text could be lost.
            saida.close();
        }
    }

    /**
     * nivel is the number of leading tabs: linha(2, "<destinatario>") appends two tabs, the tag
     * and the separator.
     */
    private void linha(int nivel, String texto) {
        for (int i = 0; i < nivel; i++) {
            xml.append('\t');
        }
        xml.append(texto).append(quebraLinha);
    }

    private void elemento(int nivel, String nome, String valor) {
        // Trimmed first, then & is escaped before < and >, since escaping it last would turn &lt;
        // into &amp;lt;; " A<B " becomes A&lt;B. Null gives an empty element such as
        // <peso></peso>, never an omitted one.
        String texto = valor == null ? "" : valor.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        linha(nivel, "<" + nome + ">" + texto + "</" + nome + ">");
    }

    /**
     * Dados da PLP e do remetente.
     */
    public static class SigepCabecalho {

        /**
         * Public fields with no setters; nrocontrato feeds numero_contrato and nroDiretoria feeds
         * numero_diretoria, all read once by escreveCabecalho.
         */
        public String nrocontrato;
        public String codAdministrativo;
        public String nomeRemetente;
        public String logradouroRemetente;
        public String numeroRemetente;
        public String complementoRemetente;
        public String bairroRemetente;
        public String cepRemetente;
        public String cidadeRemetente;
        public String ufRemetente;
        public String telefoneRemetente;
        public String faxRemetente;
        public String celularRemetente;
        public String emailRemetente;
        public String formaPagamento;
        public String idPlp;
        public String valorGlobal;
        public String mcuUnidadePostagem;
        public String nomeUnidadePostagem;
        public String cartaoPostagem;
        public String nroDiretoria;
    }

    /**
     * Um serviço adicional do objeto; só o de valor declarado traz o valor.
     */
    public static class ServicoAdicional {

        private String codigo;
        /**
         * Stays null unless the entry was built by the three-argument addServicoAdicional.
         */
        private String valorDeclarado;

        /**
         * The private fields and constructor are reachable from XmlSara as the enclosing class;
         * outside code creates entries only through SigepDetalhe.addServicoAdicional.
         */
        private ServicoAdicional(String codigo, String valorDeclarado) {
            this.codigo = codigo;
            this.valorDeclarado = valorDeclarado;
        }
    }

    /**
     * Dados de um objeto postal.
     */
    public static class SigepDetalhe {

        /**
         * Null by default, which makes escreveDetalhe skip the services; the caller must assign an
         * array sized for the positions it will fill.
         */
        public ServicoAdicional[] servAds;

        /**
         * Private with setters only: XmlSara reads them directly as the enclosing class, and no
         * other code can read them back.
         */
        private String numeroEtiqueta;
        private String codObjCliente;
        private String codServPost;
        private String cubagem;
        private String peso;
        private String rt1;
        private String rt2;
        private String nomeDest;
        private String telefoneDest;
        private String celularDest;
        private String emailDest;
        private String logradouroDest;
        private String complementoDest;
        private String numeroEndDest;
        private String bairroDest;
        private String cidadeDest;
        private String ufDest;
        private String cepDest;
        private String codigoUsuarioPostal;
        private String centroCustoCliente;
        private String numeroNotaFiscal;
        private String serieNotaFiscal;
        private String valorNotaFiscal;
        private String naturezaNotaFiscal;
        private String valorACobrar;
        private String descricaoObjeto;
        private String tipoObjeto;
        private String dimensaoAltura;
        private String dimensaoComprimento;
        private String dimensaoLargura;
        private String dimensaoDiametro;
        private String dataPostagemSara;
        private String statusProcessamento;
        private String comprovantePostagem;
        private String valorCobrado;

        /**
         * Writes into servAds at posicao, so servAds must already hold an array longer than
         * posicao; a position filled twice keeps only the last service, and gaps stay null and are
         * skipped.
         */
        public void addServicoAdicional(int posicao, String codigo) {
            servAds[posicao] = new ServicoAdicional(codigo, null);
        }

        /**
         * The value goes out as valor_declarado after all the codes of the object.
         */
        public void addServicoAdicional(int posicao, String codigo, String valorDeclarado) {
            servAds[posicao] = new ServicoAdicional(codigo, valorDeclarado);
        }

        public void setNumeroEtiqueta(String numeroEtiqueta) {
            this.numeroEtiqueta = numeroEtiqueta;
        }

        public void setCodObjCliente(String codObjCliente) {
            this.codObjCliente = codObjCliente;
        }

        public void setCodServPost(String codServPost) {
            this.codServPost = codServPost;
        }

        public void setCubagem(String cubagem) {
            this.cubagem = cubagem;
        }

        public void setPeso(String peso) {
            this.peso = peso;
        }

        public void setRt1(String rt1) {
            this.rt1 = rt1;
        }

        public void setRt2(String rt2) {
            this.rt2 = rt2;
        }

        public void setNomeDest(String nomeDest) {
            this.nomeDest = nomeDest;
        }

        public void setTelefoneDest(String telefoneDest) {
            this.telefoneDest = telefoneDest;
        }

        public void setCelularDest(String celularDest) {
            this.celularDest = celularDest;
        }

        public void setEmailDest(String emailDest) {
            this.emailDest = emailDest;
        }

        public void setLogradouroDest(String logradouroDest) {
            this.logradouroDest = logradouroDest;
        }

        public void setComplementoDest(String complementoDest) {
            this.complementoDest = complementoDest;
        }

        public void setNumeroEndDest(String numeroEndDest) {
            this.numeroEndDest = numeroEndDest;
        }

        public void setBairroDest(String bairroDest) {
            this.bairroDest = bairroDest;
        }

        public void setCidadeDest(String cidadeDest) {
            this.cidadeDest = cidadeDest;
        }

        public void setUfDest(String ufDest) {
            this.ufDest = ufDest;
        }

        public void setCepDest(String cepDest) {
            this.cepDest = cepDest;
        }

        public void setCodigoUsuarioPostal(String codigoUsuarioPostal) {
            this.codigoUsuarioPostal = codigoUsuarioPostal;
        }

        public void setCentroCustoCliente(String centroCustoCliente) {
            this.centroCustoCliente = centroCustoCliente;
        }

        public void setNumeroNotaFiscal(String numeroNotaFiscal) {
            this.numeroNotaFiscal = numeroNotaFiscal;
        }

        public void setSerieNotaFiscal(String serieNotaFiscal) {
            this.serieNotaFiscal = serieNotaFiscal;
        }

        public void setValorNotaFiscal(String valorNotaFiscal) {
            this.valorNotaFiscal = valorNotaFiscal;
        }

        public void setNaturezaNotaFiscal(String naturezaNotaFiscal) {
            this.naturezaNotaFiscal = naturezaNotaFiscal;
        }

        public void setValorACobrar(String valorACobrar) {
            this.valorACobrar = valorACobrar;
        }

        public void setDescricaoObjeto(String descricaoObjeto) {
            this.descricaoObjeto = descricaoObjeto;
        }

        public void setTipoObjeto(String tipoObjeto) {
            this.tipoObjeto = tipoObjeto;
        }

        public void setDimensaoAltura(String dimensaoAltura) {
            this.dimensaoAltura = dimensaoAltura;
        }

        public void setDimensaoComprimento(String dimensaoComprimento) {
            this.dimensaoComprimento = dimensaoComprimento;
        }

        public void setDimensaoLargura(String dimensaoLargura) {
            this.dimensaoLargura = dimensaoLargura;
        }

        public void setDimensaoDiametro(String dimensaoDiametro) {
            this.dimensaoDiametro = dimensaoDiametro;
        }

        public void setDataPostagemSara(String dataPostagemSara) {
            this.dataPostagemSara = dataPostagemSara;
        }

        public void setStatusProcessamento(String statusProcessamento) {
            this.statusProcessamento = statusProcessamento;
        }

        public void setComprovantePostagem(String comprovantePostagem) {
            this.comprovantePostagem = comprovantePostagem;
        }

        public void setValorCobrado(String valorCobrado) {
            this.valorCobrado = valorCobrado;
        }
    }
}
