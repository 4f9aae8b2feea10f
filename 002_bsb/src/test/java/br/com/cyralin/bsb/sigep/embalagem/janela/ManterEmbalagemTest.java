package br.com.cyralin.bsb.sigep.embalagem.janela;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi.TipoEmbalagem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * As faixas de dimensão (cm) que o ManterEmbalagem confere antes de gravar, por tipo de embalagem.
 */
public class ManterEmbalagemTest {

    @Test
    public void dimensoesForaDaFaixaDoTipoSaoRecusadas() {
        assertEquals("", ManterEmbalagem.validarDimensoes(TipoEmbalagem.ENVELOPE, 0, 11, 16, 0));
        assertEquals(" A largura do envelope precisa ser informada.", ManterEmbalagem.validarDimensoes(TipoEmbalagem.ENVELOPE, 0, 0, 16, 0));
        assertEquals("", ManterEmbalagem.validarDimensoes(TipoEmbalagem.PACOTE_CAIXA, 2, 11, 16, 0));
        assertEquals(" A dimensão altura deve ficar entre 2 e 105 cm.", ManterEmbalagem.validarDimensoes(TipoEmbalagem.PACOTE_CAIXA, 1, 11, 16, 0));
        assertEquals(" A soma de altura, largura e comprimento não pode passar de 200 cm.",
                ManterEmbalagem.validarDimensoes(TipoEmbalagem.PACOTE_CAIXA, 90, 11, 100, 0));
        assertEquals("", ManterEmbalagem.validarDimensoes(TipoEmbalagem.ROLO_CILINDRO, 0, 0, 18, 5));
        assertEquals(" A dimensão diâmetro deve ficar entre 5 e 141 cm.", ManterEmbalagem.validarDimensoes(TipoEmbalagem.ROLO_CILINDRO, 0, 0, 18, 142));
    }
}
