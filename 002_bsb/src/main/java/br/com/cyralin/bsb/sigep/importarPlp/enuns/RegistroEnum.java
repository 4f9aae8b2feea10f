/*
 * Validates the fixed-width records of a PLP import file, with one constant per record type keyed
 * by its code, "0" to "5", that getEnumAtValor resolves. Each type's validate checks layout and
 * format at fixed offsets of conteudo, and its validarDados checks the values against a
 * CartaoPostagem and stored data. validarDados reads the same offsets without repeating the format
 * checks. Sender and recipient addresses are found by rebuilding their identifier with
 * calcularHash and querying it through buscarEnderecos. Offsets reach 384, so shorter content
 * makes substring throw StringIndexOutOfBoundsException rather than a ValidateException.
 */
package br.com.cyralin.bsb.sigep.importarPlp.enuns;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.EnderecoController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoController;
import br.com.cyralin.bsb.sigep.importarPlp.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.importarPlp.util.Utils;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum RegistroEnum {

    /**
     * File header: generation date ddMMyyyy at 0-8, time HHmmss at 8-14, institution name at
     * 14-74, blank filler from 74 to 384.
     */
    CABECALHO_ARQUIVO("0") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            String dataGeracao = conteudo.substring(0, 8);
            // SimpleDateFormat is lenient by default, so only text that cannot be read as digits
            // fails: 32012020 is accepted as 1 February 2020, while 0101abcd raises DATA_INVALIDA.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            try {
                sdf.parse(dataGeracao);
            } catch (ParseException e) {
                throw new ValidateException(ErroEnum.DATA_INVALIDA.getMensagem(dataGeracao));
            }
            String horaGeracao = conteudo.substring(8, 14);
            // Parsed just as leniently: 250000 rolls over into the next day and passes, while
            // 12ab00 fails with HORA_INVALIDA.
            sdf = new SimpleDateFormat("HHmmss");
            try {
                sdf.parse(horaGeracao);
            } catch (ParseException e) {
                throw new ValidateException(ErroEnum.HORA_INVALIDA.getMensagem(horaGeracao));
            }
            Utils.validate(conteudo.substring(14, 74), FormatoEnum.ALFANUMERICO, true);                        // <<------- Instituição
            if (!Utils.isCompostoPor(conteudo.substring(74, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }
        }

        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
            // Both names are trimmed and compared ignoring case, so "  loja azul " in the file
            // matches a client named "LOJA AZUL".
            if (!conteudo.substring(14, 74).trim().equalsIgnoreCase(cartaoPostagem.getContrato().getCliente().getNome().trim())) {
                throw new ValidateException(ErroEnum.INSTITUICAO_NAO_ENCONTRADA.getMensagem());
            }
        }

    },
    /**
     * PLP header: sender 0-60, CPF/CNPJ 60-74, street 74-134, number 134-144, complement 144-174,
     * district 174-204, city 204-234, state 234-236, CEP 236-244, posting card 244-274, posting
     * unit 274-334, service code 334-349, blanks to 384.
     */
    CABECALHO_PLP("1") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            Utils.validate(conteudo.substring(0, 60), FormatoEnum.ALFANUMERICO, true);                        // <<------- Remetente
            String inscricao = conteudo.substring(60, 74);
            // Trimmed before the numeric check, so a CPF padded with trailing spaces passes; the
            // error appends the trimmed value right after the message, with no separator.
            inscricao = inscricao.trim();
            Utils.validate(inscricao, FormatoEnum.NUMERICO, true);                                            // <<------- Inscrição    
            if (!Utils.isCPF_CNPJValido(inscricao)) {
                throw new ValidateException(ErroEnum.CPF_CNPJ_INVALIDO.getMensagem() + inscricao);
            }
            Utils.validate(conteudo.substring(74, 134), FormatoEnum.ALFANUMERICO, true);                    // <<------- Logradouro
            String numeroEnd = conteudo.substring(134, 144).trim();                                // <<------- Numero Endereço
            Utils.validate(numeroEnd, FormatoEnum.ALFANUMERICO, true);

            Utils.validate(conteudo.substring(144, 174), FormatoEnum.ALFANUMERICO, false);
            Utils.validate(conteudo.substring(174, 204), FormatoEnum.ALFANUMERICO, true);                    // <<------- Bairro
            Utils.validate(conteudo.substring(204, 234), FormatoEnum.ALFANUMERICO, true);                    // <<------- Cidade
            // The state code is not trimmed; a value EstadoEnum cannot resolve is put into the {0}
            // of the message.
            String sigla = conteudo.substring(234, 236);
            Utils.validate(sigla, FormatoEnum.ALFANUMERICO, true);                                            // <<------- Estado
            if (EstadoEnum.getEstadoAtSigla(sigla) == null) {
                throw new ValidateException(ErroEnum.UNIDADE_FEDERATIVA_INEXISTENTE.getMensagem(sigla));
            }
            Utils.validate(conteudo.substring(236, 244), FormatoEnum.NUMERICO, true);                        // <<-------CEP
            String cartaoPostagem = conteudo.substring(244, 274);
            cartaoPostagem = cartaoPostagem.trim();
            Utils.validate(cartaoPostagem, FormatoEnum.NUMERICO, true);                                        // <<------- Cartão de Postagem

            String unidadePostagemArquivo = conteudo.substring(274, 334).trim();
            // The posting unit is optional: a blank field skips this check and also the unit match
            // in validarDados.
            if (!unidadePostagemArquivo.equals("")) {
                Utils.validate(conteudo.substring(274, 334), FormatoEnum.ALFANUMERICO, true);
            }
            Utils.validate(conteudo.substring(334, 349).trim(), FormatoEnum.NUMERICO, true);                // <<------- Código de Serviço
            if (!Utils.isCompostoPor(conteudo.substring(349, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }
        }

        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
            // Fields are passed untrimmed; calcularHash does the trimming and case folding, so
            // only these offsets decide which characters enter the identifier.
            String remetente = conteudo.substring(0, 60);
            String inscricao = conteudo.substring(60, 74);
            String logradouro = conteudo.substring(74, 134);
            String numero = conteudo.substring(134, 144);
            String complemento = conteudo.substring(144, 174);
            String bairro = conteudo.substring(174, 204);
            String cidade = conteudo.substring(204, 234);
            String estado = conteudo.substring(234, 236);
            String cep = conteudo.substring(236, 244);
            String identHash = calcularHash(remetente, inscricao, ParametrosApi.TipoPessoa.Remetente, logradouro, complemento, numero, bairro, cidade, estado, cep);
            // The catch also takes the ValidateException thrown inside the try, so an empty result
            // and a failed query both end in the same REMETENTE_NAO_ENCONTRADO message.
            try {
                if (buscarEnderecos(identHash).isEmpty()) {
                    throw new ValidateException(ErroEnum.REMETENTE_NAO_ENCONTRADO.getMensagem());
                }
            } catch (Exception ex) {
                throw new ValidateException(ErroEnum.REMETENTE_NAO_ENCONTRADO.getMensagem());
            }

            String cartaoPostagemArquivo = conteudo.substring(244, 274);
            cartaoPostagemArquivo = cartaoPostagemArquivo.trim();
            // Leading zeros are stripped on both sides before comparing, so "000012345" in the
            // file matches a card id "12345"; the error appends the trimmed file value with no
            // separator.
            if (!cartaoPostagemArquivo.replaceAll("^0*", "").equals(cartaoPostagem.getId().replaceAll("^0*", ""))) {
                throw new ValidateException(ErroEnum.CARTAO_POSTAGEM_NAO_ENCONTRADO.getMensagem() + cartaoPostagemArquivo);
            }

            String unidadePostagemArquivo = conteudo.substring(274, 334).trim();
            if (!unidadePostagemArquivo.equals("")) {
                boolean encontrouUnidadePostagem = false;
                // Names are trimmed on the file side and compared ignoring case; the loop stops at
                // the first match, and a card with no units rejects any non-blank value.
                for (UnidadePostagem unidade : cartaoPostagem.getUnidadesPostagem()) {
                    if (unidade.getNome().equalsIgnoreCase(conteudo.substring(274, 334).trim())) {
                        encontrouUnidadePostagem = true;
                        break;
                    }
                }
                if (!encontrouUnidadePostagem) {
                    throw new ValidateException(ErroEnum.UNIDADE_POSTAGEM_NAO_ENCONTRADA.getMensagem() + " - " + conteudo.substring(274, 334).trim());
                }
            }

            String codigoServicoArquivo = conteudo.substring(334, 349).trim();
            boolean encontrouServico = false;
            // Both codes are trimmed and compared exactly, case included, so "   04162" in the
            // 15-character field matches a stored "04162 ".
            for (Servico servico : cartaoPostagem.getServicos()) {
                servico.getCodigo();
                if (servico.getCodigo().trim().equals(codigoServicoArquivo)) {
                    encontrouServico = true;
                    break;
                }
            }
            if (!encontrouServico) {
                throw new ValidateException(ErroEnum.CODIGO_SERVICO_NAO_ENCONTRADO.getMensagem() + " - " + codigoServicoArquivo);
            }
        }

    },
    /**
     * Postal item: format checks on the unlabelled fields 0-130, then recipient name 130-190,
     * CPF/CNPJ 190-204, street, number, complement, district, city, state 364-366 and CEP 366-374,
     * blanks to 384.
     */
    ITEM_POSTAL("2") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            Utils.validate(conteudo.substring(0, 10), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(10, 20), FormatoEnum.ALFANUMERICO, false);
            Utils.validate(conteudo.substring(20, 25), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(25, 36), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(36, 47), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(47, 107), FormatoEnum.ALFANUMERICO, true);
            Utils.validate(conteudo.substring(107, 112), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(112, 118), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(118, 124), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(124, 130), FormatoEnum.NUMERICO, false);
            Utils.validate(conteudo.substring(130, 190), FormatoEnum.ALFANUMERICO, true);                    // <<------- Destinatario
            String inscricao = conteudo.substring(190, 204);
            inscricao = inscricao.trim();
            Utils.validate(inscricao, FormatoEnum.NUMERICO, true);                                            // <<------- Inscrição
            if (!Utils.isCPF_CNPJValido(inscricao)) {
                throw new ValidateException(ErroEnum.CPF_CNPJ_INVALIDO.getMensagem() + inscricao);
            }
            Utils.validate(conteudo.substring(204, 264), FormatoEnum.ALFANUMERICO, true);                    // <<------- Logradouro
            String numeroEndDest = conteudo.substring(264, 274).trim();                                // <<------- Numero Endereço Destinatário
            Utils.validate(numeroEndDest, FormatoEnum.ALFANUMERICO, true);                                    // <<------- Número Endereço Destinatário
            Utils.validate(conteudo.substring(274, 304), FormatoEnum.ALFANUMERICO, false);                    // <<------- Complemento
            Utils.validate(conteudo.substring(304, 334), FormatoEnum.ALFANUMERICO, true);                    // <<------- Bairro
            Utils.validate(conteudo.substring(334, 364), FormatoEnum.ALFANUMERICO, true);                    // <<------- Cidade
            String sigla = conteudo.substring(364, 366);
            Utils.validate(sigla, FormatoEnum.ALFANUMERICO, true);                                            // <<------- Estado
            if (EstadoEnum.getEstadoAtSigla(sigla) == null) {
                throw new ValidateException(ErroEnum.UNIDADE_FEDERATIVA_INEXISTENTE.getMensagem(sigla));
            }
            Utils.validate(conteudo.substring(366, 374), FormatoEnum.NUMERICO, true);                        // <<------- CEP
            if (!Utils.isCompostoPor(conteudo.substring(374, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }

        }

        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
            // Mirrors the sender lookup at the recipient offsets; trimming numero here changes
            // nothing, because calcularHash trims it again.
            String destinatario = conteudo.substring(130, 190);
            String inscricao = conteudo.substring(190, 204);
            String logradouro = conteudo.substring(204, 264);
            String numeroEndDestDados = conteudo.substring(264, 274).trim();
            String numero = numeroEndDestDados;
            String complemento = conteudo.substring(274, 304);
            String bairro = conteudo.substring(304, 334);
            String cidade = conteudo.substring(334, 364);
            String estado = conteudo.substring(364, 366);
            String cep = conteudo.substring(366, 374);
            // The person type is part of the hashed text, so a recipient with the same name and
            // address as a sender gets a different identifier.
            String identHash = calcularHash(destinatario, inscricao, ParametrosApi.TipoPessoa.Destinatario, logradouro, complemento, numero, bairro, cidade, estado, cep);
            // As for the sender, an empty result and a failed query both surface as
            // DESTINATARIO_NAO_ENCONTRADO.
            try {
                if (buscarEnderecos(identHash).isEmpty()) {
                    throw new ValidateException(ErroEnum.DESTINATARIO_NAO_ENCONTRADO.getMensagem());
                }
            } catch (Exception ex) {
                throw new ValidateException(ErroEnum.DESTINATARIO_NAO_ENCONTRADO.getMensagem());
            }

        }
    },
    /**
     * Additional service: a two-digit code at 0-2, then blanks to 384.
     */
    SERVICO_ADICIONAL("3") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            Utils.validate(conteudo.substring(0, 2), FormatoEnum.NUMERICO, true);                            // <<------- Código de Serviço Adicional
            if (!Utils.isCompostoPor(conteudo.substring(2, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }
        }

        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
            boolean encontrouServicoAdicional = false;
            for (Servico servico : cartaoPostagem.getServicos()) {
                for (ServicoAdicional servicoAdicional : servico.getServicosAdicionais()) {
                    // Stored codes carry one more leading zero than the file field, so "25" in the
                    // file matches "025"; the comparison is exact with no trimming, and the loops
                    // go on after a match, covering every service of the card.
                    if (servicoAdicional.getCodigo().equals("0" + conteudo.substring(0, 2))) {
                        encontrouServicoAdicional = true;
                    }
                }
            }
            // Reached when no service of the card lists the code, including when the card has no
            // services.
            if (!encontrouServicoAdicional) {
                throw new ValidateException(ErroEnum.CODIGO_SERVICO_ADICIONAL_NAO_ENCONTRADO.getMensagem());
            }
        }
    },
    /**
     * PLP footer: four numeric fields at 0-10, 10-20, 20-34 and 34-48, then blanks to 384.
     */
    RODAPE_PLP("4") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            Utils.validate(conteudo.substring(0, 10), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(10, 20), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(20, 34), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(34, 48), FormatoEnum.NUMERICO, true);
            if (!Utils.isCompostoPor(conteudo.substring(48, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }
        }

        // No data checks for this record; any content that passed validate is accepted.
        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
        }
    },
    /**
     * File footer: five numeric fields at 0-5, 5-15, 15-25, 25-39 and 39-53, then blanks to 384.
     */
    RODAPE_ARQUIVO("5") {
        @Override
        public void validate(String conteudo) throws ValidateException {
            Utils.validate(conteudo.substring(0, 5), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(5, 15), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(15, 25), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(25, 39), FormatoEnum.NUMERICO, true);
            Utils.validate(conteudo.substring(39, 53), FormatoEnum.NUMERICO, true);
            if (!Utils.isCompostoPor(conteudo.substring(53, 384), ' ')) {
                throw new ValidateException(ErroEnum.PREENCHIMENTO_INVALIDO.getMensagem());
            }
        }

        // As for the PLP footer, validarDados accepts any content.
        @Override
        public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
        }
    },
    /**
     * The only constant without its own bodies, so both methods fall through to the base versions
     * and throw EXCECAO_INESPERADA; getEnumAtValor("") resolves to it.
     */
    INEXISTENTE("");
    private String valor;

    private RegistroEnum(String valor) {
        this.valor = valor;
    }

    /**
     * Base bodies, reached only by INEXISTENTE, since every other constant overrides both methods.
     */
    public void validate(String conteudo) throws ValidateException {
        throw new ValidateException(ErroEnum.EXCECAO_INESPERADA.getMensagem());
    }

    public void validarDados(String conteudo, CartaoPostagem cartaoPostagem) throws ValidateException {
        throw new ValidateException(ErroEnum.EXCECAO_INESPERADA.getMensagem());
    }

    /**
     * Linear search in declaration order; an unknown code, or null, returns null rather than
     * INEXISTENTE, so callers must handle both outcomes.
     */
    public static RegistroEnum getEnumAtValor(String valor) {
        for (RegistroEnum tipo : RegistroEnum.values()) {
            if (tipo.getValor().equals(valor)) {
                return tipo;
            }
        }
        return null;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Builds a where clause comparing o.identHash with the value in double quotes and runs it
     * through getRemetentesFiltro with no ordering; this serves both sender and recipient lookups,
     * and any exception propagates to the caller.
     */
    public static List<Endereco> buscarEnderecos(String identHash) throws Exception {
        Map<String, Object> mapa = new HashMap<String, Object>();
        mapa.put("identHash", identHash);
        String identHashConverter = "\"" + identHash + "\"";
        String filtro = "where o.identHash = " + identHashConverter;
        String order = "";
        List<Endereco> listaEndereco = new ArrayList<>();
        EnderecoController buscaEndereco = new EnderecoController(SigepMapaBanco.getMapa());
        listaEndereco = (List) buscaEndereco.getRemetentesFiltro(filtro, order);
        return listaEndereco;
    }

    /**
     * Same query pattern, but the argument is compared with o.codigo through getServicosFiltro.
     */
    public static List<Servico> buscarServico(String identHash) throws Exception {
        String identHashConverter = "\"" + identHash + "\"";
        String filtro = "where o.codigo = " + identHashConverter;
        String order = "";
        List<Servico> listaServico = new ArrayList<>();
        ServicoController buscaServico = new ServicoController(SigepMapaBanco.getMapa());
        listaServico = (List) buscaServico.getServicosFiltro(filtro, order, null, false);
        return listaServico;
    }

    // Identificador do endereço: hash dos campos normalizados concatenados
    public static String calcularHash(String nome, String cnpjCpf, ParametrosApi.TipoPessoa tipoPessoa, String logradouro, String complemento, String numero, String bairro, String cidade, String uf, String cep) {
        // Name, address and city fields are upper-cased and trimmed. numero is only
        // trimmed, and uf and cep are used as given. The fields are joined with no separator, so
        // "AB"+"C" and "A"+"BC" yield the same string. The result is String.hashCode as decimal
        // text, which may be negative, e.g. "-1234". Changing the order or the normalisation stops
        // every stored address from matching.
        String endereco = nome.toUpperCase().trim()
                // without its leading zeros: the file pads a CPF with zeros to 14 digits, while a
                // person is registered with its 11 (Endereco.setIdentiHashAutomatico does the same)
                + cnpjCpf.trim().replaceAll("^0*", "")
                + tipoPessoa.name().toUpperCase()
                + logradouro.toUpperCase().trim()
                + complemento.toUpperCase().trim()
                + numero.trim()
                + bairro.toUpperCase().trim()
                + cidade.toUpperCase().trim()
                + uf
                + cep;
        // String.hashCode is 32 bits, so different addresses can share an identifier; callers only
        // test whether any Endereco came back.
        return String.valueOf(endereco.hashCode());
    }

}
