/*
 * Builds a SARA-format XML export of a PLP. GeraXml resolves a temp subfolder under the session's
 * report folder and fills and writes the header from the PLP's posting card and sender. It then
 * has montaDetalhe write one detail per label or per volume, and writes the footer last. The
 * XmlSara instance is shared state: its sigepCabecalho and sigepDetalhe objects are refilled
 * before each escreveCabecalho and escreveDetalhe call, so the header, details and footer must be
 * written in that order.
 */
package br.com.cyralin.bsb.sigep.util.xmlSara;

import br.com.cyralin.bsb.sigep.banco.dao.EtiquetaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ObjetoPostalDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroMontagemRelatorio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.PastaRelatorioIndefinida;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManager;

public class GeraXmlSara {

	private String pastaRel = "";
	SessaoLogin sl = SessaoLogin.getInstancia();
        private EntityManager em;

	/**
	 * Returns whatever expSara.getXml() yields after the footer is written. temEtiqueta chooses
	 * whether details come from stored labels or from the object volumes.
	 */
	public String GeraXml(Plp plp, Boolean temEtiqueta, EntityManager em) throws PastaRelatorioIndefinida, ErroMontagemRelatorio, Exception {
                this.em = em;
		EtiquetaDAO etiquetaDAO = new EtiquetaDAO(em);
		ObjetoPostalDAO objetoPostalDAO = new ObjetoPostalDAO(em);

		HashMap<String, Object> mapa = new HashMap<String, Object>();
		// Binds the named parameter :idPlp used by both queries below.
		mapa.put("idPlp", plp.getId());

		String arquivo = plp.getId() + "temp.xml";

		// Verifica se a pasta foi informada e cria-a se ainda nao existir
		pastaRel = sl.getRelatorio();
		// An empty report folder aborts with PastaRelatorioIndefinida before any folder or file is
		// created.
		if (pastaRel.isEmpty()) {
			throw new PastaRelatorioIndefinida("Não foi definido um diretório para os relatórios");
		}
		// Backslashes are normalised, so C:\rel becomes C:/rel/temp/.
		pastaRel = pastaRel.replace("\\", "/") + "/temp/";
		File file = new File(pastaRel);
		if (!file.exists()) {
			file.mkdirs();
		}

		// A PLP with id 42 gives C:/rel/temp/42.xml.
		arquivo = pastaRel + plp.getId() + ".xml";

		XmlSara expSara = new XmlSara(arquivo);
		expSara.setQuebraLinha("\r\n");

		// Trims the value and removes hyphens, so " 123-45" becomes 12345.
		expSara.sigepCabecalho.nrocontrato = plp.getCartaoPostagem().getContrato().getNumero().trim().replace("-", "");
		expSara.sigepCabecalho.codAdministrativo = plp.getCartaoPostagem().getCodigoAdministrativo().trim().replace("-", "");
		expSara.sigepCabecalho.nomeRemetente = plp.getEnderecoRemetente().getPessoa().getNome();
		expSara.sigepCabecalho.logradouroRemetente = plp.getEnderecoRemetente().getLogradouro();
		expSara.sigepCabecalho.numeroRemetente = plp.getEnderecoRemetente().getNumero();
		expSara.sigepCabecalho.complementoRemetente = plp.getEnderecoRemetente().getComplemento();
		expSara.sigepCabecalho.bairroRemetente = plp.getEnderecoRemetente().getBairro();
		expSara.sigepCabecalho.cepRemetente = plp.getEnderecoRemetente().getCep().replace("-", "");
		expSara.sigepCabecalho.cidadeRemetente = plp.getEnderecoRemetente().getCidade();
		expSara.sigepCabecalho.ufRemetente = plp.getEnderecoRemetente().getUf().name();
		expSara.sigepCabecalho.telefoneRemetente = plp.getEnderecoRemetente().getPessoa().getTelefone().replace("-", "");
		// A null fax becomes an empty string instead of being dereferenced.
		expSara.sigepCabecalho.faxRemetente = plp.getEnderecoRemetente().getPessoa().getFax() == null ? "" : plp.getEnderecoRemetente().getPessoa().getFax().replace("-", "");
		// The sender's mobile number is sent only when the SMS flag is true. A null or false flag
		// gives an empty string.
		if (plp.getEnderecoRemetente().getPessoa().getSMS() != null) {
			if (plp.getEnderecoRemetente().getPessoa().getSMS()) {
				expSara.sigepCabecalho.celularRemetente = plp.getEnderecoRemetente().getPessoa().getCelular().replace("-", "");
			} else {
				expSara.sigepCabecalho.celularRemetente = "";
			}
		} else {
			expSara.sigepCabecalho.celularRemetente = "";
		}
		expSara.sigepCabecalho.emailRemetente = plp.getEnderecoRemetente().getPessoa().getEmail();
		// The payment method, PLP id and global value stay blank in the header.
		expSara.sigepCabecalho.formaPagamento = "";
		expSara.sigepCabecalho.idPlp = "";
		expSara.sigepCabecalho.valorGlobal = "";
		// A PLP without a posting unit gets an empty MCU and an empty unit name.
		expSara.sigepCabecalho.mcuUnidadePostagem = plp.getUnidadePostagem() == null ? "" : plp.getUnidadePostagem().getId();
		expSara.sigepCabecalho.nomeUnidadePostagem = plp.getUnidadePostagem() == null ? "" : plp.getUnidadePostagem().getNome();
		expSara.sigepCabecalho.cartaoPostagem = plp.getNumeroCartaoPostagem();
		expSara.sigepCabecalho.nroDiretoria = String.valueOf(plp.getCodigoDiretoria());
		expSara.escreveCabecalho();

		// With labels, each label joined to its object and PLP gives one detail carrying its
		// number, ordered by numVolume. Without labels, each object ordered by ordemPlp is
		// repeated getVolume() times with an empty label. Volume 3 gives three identical details,
		// and volume 0 gives none.
		if (temEtiqueta) {
			List<Etiqueta> etiquetas = etiquetaDAO.listaEtiquetasFiltro("  left outer join o.objetoPostal as p "
					+ "  left outer join p.plp as q where q.id = :idPlp ", "  order by o.numVolume ", mapa);
			for (Etiqueta etq : etiquetas) {
				ObjetoPostal ip = etq.getObjetoPostal();
				montaDetalhe(plp, ip, etq.getNumero(), expSara);
			}
		} else {
			List<ObjetoPostal> objetos = objetoPostalDAO.listaObjetosPostaisFiltro(" left outer join o.plp p where p.id = :idPlp ", " order by o.ordemPlp ", mapa);
			for (ObjetoPostal ip : objetos) {
				for (int i = 1; i <= ip.getVolume(); i++) {
					montaDetalhe(plp, ip, "", expSara);
				}
			}
		}

		expSara.escreveRodape();

		return expSara.getXml();

	}

	/**
	 * Refills the shared sigepDetalhe from one postal object and writes it. It is called once per
	 * label or volume, so any field not set here keeps its earlier value.
	 */
	private void montaDetalhe(Plp plp, ObjetoPostal ip, String etiqueta, XmlSara expSara) throws ErroMontagemRelatorio {

		expSara.sigepDetalhe.setNumeroEtiqueta(etiqueta);
		expSara.sigepDetalhe.setCodObjCliente("");
		expSara.sigepDetalhe.setCodServPost(ip.getServico().getCodigo());
		// Width 9 with 4 decimals, with a decimal point whatever the default locale.
		expSara.sigepDetalhe.setCubagem(String.format(Locale.ROOT, "%9.4f", ip.getCubagem()));
		// Uses the default locale with width 5, so a weight of 300 becomes "  300".
		expSara.sigepDetalhe.setPeso(String.format("%5d", ip.getPeso()));
		expSara.sigepDetalhe.setRt1("");
		expSara.sigepDetalhe.setRt2("");
		expSara.sigepDetalhe.setNomeDest(ip.getEnderecoDestinatario().getPessoa().getNome());

		expSara.sigepDetalhe.setTelefoneDest(ip.getEnderecoDestinatario().getPessoa().getTelefone());
		// The mobile number is set only when the SMS flag is non-null. True gives the hyphen-free
		// number, and false gives an empty string.
		if (ip.getEnderecoDestinatario().getPessoa().getSMS() != null) {
			if (ip.getEnderecoDestinatario().getPessoa().getSMS()) {
				expSara.sigepDetalhe.setCelularDest(ip.getEnderecoDestinatario().getPessoa().getCelular().replace("-", ""));
			} else {
				expSara.sigepDetalhe.setCelularDest("");
			}
		}
		expSara.sigepDetalhe.setEmailDest(ip.getEnderecoDestinatario().getPessoa().getEmail());
		expSara.sigepDetalhe.setLogradouroDest(ip.getEnderecoDestinatario().getLogradouro());
		expSara.sigepDetalhe.setComplementoDest(ip.getEnderecoDestinatario().getComplemento());
		expSara.sigepDetalhe.setNumeroEndDest(ip.getEnderecoDestinatario().getNumero().replace("-", ""));
		expSara.sigepDetalhe.setBairroDest(ip.getEnderecoDestinatario().getBairro());
		expSara.sigepDetalhe.setCidadeDest(ip.getEnderecoDestinatario().getCidade());
		expSara.sigepDetalhe.setUfDest(ip.getEnderecoDestinatario().getUf().name());
		expSara.sigepDetalhe.setCepDest(ip.getEnderecoDestinatario().getCep());

		expSara.sigepDetalhe.setCodigoUsuarioPostal("");
		expSara.sigepDetalhe.setCentroCustoCliente("");
		expSara.sigepDetalhe.setNumeroNotaFiscal(ip.getNotaFiscal());
		expSara.sigepDetalhe.setSerieNotaFiscal("");
		expSara.sigepDetalhe.setValorNotaFiscal("");
		expSara.sigepDetalhe.setNaturezaNotaFiscal("");
		expSara.sigepDetalhe.setValorACobrar(String.valueOf(ip.getValorACobrar()).replace(".", ",").trim());
		expSara.sigepDetalhe.setDescricaoObjeto("");
		// ENVELOPE maps to 001 and PACOTE_CAIXA to 002. Any other packaging, including null, maps
		// to 003.
		if (ip.getTipoEmbalagem() == ParametrosApi.TipoEmbalagem.ENVELOPE) {
			expSara.sigepDetalhe.setTipoObjeto("001");
		} else if (ip.getTipoEmbalagem() == ParametrosApi.TipoEmbalagem.PACOTE_CAIXA) {
			expSara.sigepDetalhe.setTipoObjeto("002");
		} else {
			expSara.sigepDetalhe.setTipoObjeto("003");
		}
		// Width 9 with 2 decimals and a decimal point, so 10.0 becomes "    10.00".
		expSara.sigepDetalhe.setDimensaoAltura(String.format(Locale.ROOT, "%9.2f", ip.getDimensaoAltura()));
		expSara.sigepDetalhe.setDimensaoComprimento(String.format(Locale.ROOT, "%9.2f", ip.getDimensaoComprimento()));
		expSara.sigepDetalhe.setDimensaoLargura(String.format(Locale.ROOT, "%9.2f", ip.getDimensaoLargura()));
		expSara.sigepDetalhe.setDimensaoDiametro(String.format(Locale.ROOT, "%9.2f", ip.getDimensaoDiametro()));
		expSara.sigepDetalhe.setDataPostagemSara("");
		expSara.sigepDetalhe.setStatusProcessamento("0");
		expSara.sigepDetalhe.setComprovantePostagem("");
		expSara.sigepDetalhe.setValorCobrado("");
		expSara.sigepDetalhe.setValorACobrar(String.format(Locale.ROOT, "%9.2f", ip.getValorACobrar()));

		// pos fills servAds slots in the iteration order of the object's additional services.
		int pos = 0;
		expSara.sigepDetalhe.servAds = new XmlSara.ServicoAdicional[ip.getServicosAdicionais().size() + 1];

		if (ip.getServicosAdicionais() != null && ip.getServicosAdicionais().size() > 0) {
			for (ServicoAdicional sAd : ip.getServicosAdicionais()) {
				// Only the service whose trimmed sigla is VD carries a value, the declared value
				// formatted as %9.2f. Other services send just the trimmed code.
				if (sAd.getSigla().trim().equals("VD")) {
					expSara.sigepDetalhe.addServicoAdicional(pos, sAd.getCodigo().trim(), String.format(Locale.ROOT, "%9.2f", ip.getValorDeclarado()));
				} else {
					expSara.sigepDetalhe.addServicoAdicional(pos, sAd.getCodigo().trim());
				}
				pos++;
			}
		}
		// Writes the filled detail. This must happen before the next call overwrites sigepDetalhe.
		expSara.escreveDetalhe();

	}

}
