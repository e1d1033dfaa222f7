package fr.talvitra.talvitra.api.services;

import java.io.Serializable;

/**
 * One currency option of the user; status 1 marks the chosen one.
 */
public class Currency implements Serializable {
  private String code;
  private String symbol;
  private Integer status;

  public String getCode() {
    return code;
  }

  public String getSymbol() {
    return symbol;
  }

  public Integer getStatus() {
    return status;
  }
}
