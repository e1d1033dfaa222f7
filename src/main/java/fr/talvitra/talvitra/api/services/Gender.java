package fr.talvitra.talvitra.api.services;

import java.io.Serializable;

/**
 * One gender option of the user; status 1 marks the chosen one.
 */
public class Gender implements Serializable {
  private String id;
  private Integer status;

  public String getId() {
    return id;
  }

  public Integer getStatus() {
    return status;
  }
}
