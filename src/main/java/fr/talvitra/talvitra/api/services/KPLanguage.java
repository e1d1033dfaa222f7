package fr.talvitra.talvitra.api.services;

import java.io.Serializable;

/**
 * One language option of the user; status 1 marks the chosen one.
 */
public class KPLanguage implements Serializable {
  private String code;
  private String name;
  private Integer status;

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public Integer getStatus() {
    return status;
  }
}
