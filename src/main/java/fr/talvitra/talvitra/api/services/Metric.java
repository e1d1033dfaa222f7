package fr.talvitra.talvitra.api.services;

import java.io.Serializable;

/**
 * One unit system of the user; status 1 marks the chosen one.
 */
public class Metric implements Serializable {
  private String id;
  private Integer status;

  public Metric(String id, Integer status) {
    this.id = id;
    this.status = status;
  }

  public String getId() {
    return id;
  }

  public Integer getStatus() {
    return status;
  }
}
